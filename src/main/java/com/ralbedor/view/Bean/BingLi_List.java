/*
 * Record of one visit entry, with every value a string filled through setters; the date, provider
 * name and department name can be read back. It does not implement Serializable, so
 * PublicMethod.saveObject on it would fail and only print the error.
 */
package com.ralbedor.view.Bean;

/**
 * 就诊记录
 */
public class BingLi_List {
    private String BIZDATE;
    private String DATESPAN;
    private String SPNAME;
    private String Type;
    private String UHID;
    private String UNAME;
    private String date_validated;
    private String deptname;

    public String getBIZDATE() {
        return BIZDATE;
    }

    public void setBIZDATE(String BIZDATE) {
        this.BIZDATE = BIZDATE;
    }

    public void setDATESPAN(String DATESPAN) {
        this.DATESPAN = DATESPAN;
    }

    public String getSPNAME() {
        return SPNAME;
    }

    public void setSPNAME(String SPNAME) {
        this.SPNAME = SPNAME;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void setUHID(String UHID) {
        this.UHID = UHID;
    }

    public void setUNAME(String UNAME) {
        this.UNAME = UNAME;
    }

    public void setDate_validated(String date_validated) {
        this.date_validated = date_validated;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }
}
