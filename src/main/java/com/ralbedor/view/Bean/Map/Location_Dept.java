/*
 * Serializable department location entry; a list of these saved under PublicData.LOCATIONDEPT is
 * what PublicMethod.GetDEPTLocations scans by DeptCode. Default serialization applies, so changing
 * fields makes that saved list fail to load, and the lookup then returns an empty string.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;

/**
 * 科室在院内导航中的位置：Loaction 为 "楼层_点"，Floor 为其中的楼层
 */
public class Location_Dept implements Serializable {
    private String DeptCode;
    private String DeptName;
    private String Loaction;
    private String SrcBuilding;
    private String Desc;
    private String Floor;

    public String getDeptCode() {
        return DeptCode;
    }

    public void setDeptCode(String deptcode) {
        this.DeptCode = deptcode;
    }

    public void setDeptName(String deptname) {
        this.DeptName = deptname;
    }

    public String getLoaction() {
        return Loaction;
    }

    public void setLoaction(String loaction) {
        this.Loaction = loaction;
    }

    public void setSrcBuilding(String srcbuilding) {
        this.SrcBuilding = srcbuilding;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    public void setFloor(String floor) {
        this.Floor = floor;
    }
}
