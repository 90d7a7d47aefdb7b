/*
 * Plain holder for one location record: four string fields with getters and setters. CityAdapter
 * reads only LOC_Name from it.
 */
package main.Bean;

public class City {
	private String LOC_GUID;
	private String LOC_GUID_P;
	private String LOC_Name;
	private String LOC_CODE;
	public String getLOC_GUID() {		return LOC_GUID;	}
	public void setLOC_GUID(String lOC_GUID) {LOC_GUID = lOC_GUID;}
	public String getLOC_GUID_P() {	return LOC_GUID_P;}
	public void setLOC_GUID_P(String lOC_GUID_P) {		LOC_GUID_P = lOC_GUID_P; }
	public String getLOC_Name() {	return LOC_Name;}
	public void setLOC_Name(String lOC_Name) {	LOC_Name = lOC_Name;}
	public String getLOC_CODE() {	return LOC_CODE;	}
	public void setLOC_CODE(String lOC_CODE) {LOC_CODE = lOC_CODE;	}
	
	
	
}
