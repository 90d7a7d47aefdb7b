/*
 * Serializable campus record holding the base URL, the menu version, the paths and versions of the
 * navigation, department, doctor and map files, a pay type and a map of extra settings. Values are
 * strings set one at a time. Default serialization applies, so changing fields makes copies saved
 * earlier fail to load.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 医院院区信息（SPAppInfo）
 */
public class Hospital_XQ implements Serializable {
    private String BaseUrl;
    private String SPAppMenuVer;
    private String SPCode;
    private String SPName;
    /**
     * Public as well as having a getter and setter, so code can change it directly without the
     * setter.
     */
    public String SPNavPkgVer;
    private String DataFilePath;
    private String DeptInfoFilePath;
    private String DeptInfoVer;
    private String DocInfoFilePath;
    private String DocInfoVer;
    private String MapFilePath;
    private String ResType;
    private String SP_PayType;
    /**
     * Created empty with each object and never replaced, so getConfiglist returns this same live
     * map and callers add entries to it directly; a deserialized copy restores the saved entries.
     */
    private HashMap<String, String> configlist = new HashMap<String, String>();

    public String getBaseUrl() {
        return BaseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        BaseUrl = baseUrl;
    }

    public void setSPAppMenuVer(String SPAppMenuVer) {
        this.SPAppMenuVer = SPAppMenuVer;
    }

    public String getSPCode() {
        return SPCode;
    }

    public void setSPCode(String SPCode) {
        this.SPCode = SPCode;
    }

    public String getSPName() {
        return SPName;
    }

    public void setSPName(String SPName) {
        this.SPName = SPName;
    }

    public String getSPNavPkgVer() {
        return SPNavPkgVer;
    }

    public void setSPNavPkgVer(String SPNavPkgVer) {
        this.SPNavPkgVer = SPNavPkgVer;
    }

    public String getDataFilePath() {
        return DataFilePath;
    }

    public void setDataFilePath(String dataFilePath) {
        DataFilePath = dataFilePath;
    }

    public void setDeptInfoFilePath(String deptInfoFilePath) {
        DeptInfoFilePath = deptInfoFilePath;
    }

    public void setDeptInfoVer(String deptInfoVer) {
        DeptInfoVer = deptInfoVer;
    }

    public void setDocInfoFilePath(String docInfoFilePath) {
        DocInfoFilePath = docInfoFilePath;
    }

    public void setDocInfoVer(String docInfoVer) {
        DocInfoVer = docInfoVer;
    }

    public String getMapFilePath() {
        return MapFilePath;
    }

    public void setMapFilePath(String mapFilePath) {
        MapFilePath = mapFilePath;
    }

    public void setResType(String resType) {
        ResType = resType;
    }

    public String getSP_PayType() {
        return SP_PayType;
    }

    public void setSP_PayType(String SP_PayType) {
        this.SP_PayType = SP_PayType;
    }

    public HashMap<String, String> getConfiglist() {
        return configlist;
    }
}
