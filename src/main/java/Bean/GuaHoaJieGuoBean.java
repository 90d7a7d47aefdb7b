/*
 * Holds one registration or appointment record as strings: cache id and time, patient identity and
 * phone, department and doctor, schedule slot, price, state, hospital and flags. Several field
 * names repeat those of ScheduleBean and ScheduleSubPeriodBean. Those are ScheduleID, SubPeriodID,
 * SC_Date, SC_NoonType, SC_Price and PeriodName. The class only stores what its setters receive.
 * It is Serializable so a record can be passed in an Intent extra.
 */
package Bean;

import java.io.Serializable;

/**
 * 挂号（预约）记录
 */
public class GuaHoaJieGuoBean implements Serializable {
    private String RegCacheID;
    private String RegCacheTime;
    /**
     * IDCard, RName and TelePhone hold the patient's personal data in plain text fields. Because
     * the class is Serializable, that data goes wherever the object is serialized.
     */
    private String IDCard;
    private String RName;
    private String TelePhone;
    private String RegType;
    private String RegContentType;
    private String RegContent;
    private String DeptCode;
    private String DeptName;
    private String DoctCode;
    private String DoctName;
    /**
     * ScheduleID and SubPeriodID have the same names as the id fields of ScheduleBean and
     * ScheduleSubPeriodBean.
     */
    private String ScheduleID;
    private String SubPeriodID;
    private String SC_Date;
    private String SC_NoonType;
    private String PeriodName;
    /**
     * The price is a String, so any sum or comparison needs parsing first.
     */
    private String SC_Price;
    private String RegState;
    private String CLINIC_CODE;
    private String REG_DATE;
    /**
     * IsToday and IsCanCancel are text flags, not booleans. Each is null until its setter runs.
     */
    private String IsToday;
    private String SPName;
    private String SPCODE;
    private String OUT_SER_NO;
    private String MESSAGE;
    private String UGUID;
    private String IsCanCancel;

    public String getRegCacheID() {
        return RegCacheID;
    }

    public void setRegCacheID(String RegCacheID) {
        this.RegCacheID = RegCacheID;
    }

    public void setRegCacheTime(String RegCacheTime) {
        this.RegCacheTime = RegCacheTime;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public void setRName(String RName) {
        this.RName = RName;
    }

    public void setTelePhone(String TelePhone) {
        this.TelePhone = TelePhone;
    }

    public void setRegType(String RegType) {
        this.RegType = RegType;
    }

    public void setRegContentType(String RegContentType) {
        this.RegContentType = RegContentType;
    }

    public void setRegContent(String RegContent) {
        this.RegContent = RegContent;
    }

    public void setDeptCode(String DeptCode) {
        this.DeptCode = DeptCode;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }

    public void setDoctCode(String DoctCode) {
        this.DoctCode = DoctCode;
    }

    public String getDoctName() {
        return DoctName;
    }

    public void setDoctName(String DoctName) {
        this.DoctName = DoctName;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
    }

    public void setSubPeriodID(String SubPeriodID) {
        this.SubPeriodID = SubPeriodID;
    }

    public String getSC_Date() {
        return SC_Date;
    }

    public void setSC_Date(String SC_Date) {
        this.SC_Date = SC_Date;
    }

    public String getSC_NoonType() {
        return SC_NoonType;
    }

    public void setSC_NoonType(String SC_NoonType) {
        this.SC_NoonType = SC_NoonType;
    }

    public String getPeriodName() {
        return PeriodName;
    }

    public void setPeriodName(String PeriodName) {
        this.PeriodName = PeriodName;
    }

    public String getSC_Price() {
        return SC_Price;
    }

    public void setSC_Price(String SC_Price) {
        this.SC_Price = SC_Price;
    }

    public String getRegState() {
        return RegState;
    }

    public void setRegState(String RegState) {
        this.RegState = RegState;
    }

    public void setCLINIC_CODE(String CLINIC_CODE) {
        this.CLINIC_CODE = CLINIC_CODE;
    }

    public void setREG_DATE(String REG_DATE) {
        this.REG_DATE = REG_DATE;
    }

    public String getIsToday() {
        return IsToday;
    }

    public void setIsToday(String IsToday) {
        this.IsToday = IsToday;
    }

    public String getSPName() {
        return SPName;
    }

    public void setSPName(String SPName) {
        this.SPName = SPName;
    }

    public String getSPCODE() {
        return SPCODE;
    }

    public void setSPCODE(String SPCODE) {
        this.SPCODE = SPCODE;
    }

    public void setOUT_SER_NO(String OUT_SER_NO) {
        this.OUT_SER_NO = OUT_SER_NO;
    }

    public void setMESSAGE(String MESSAGE) {
        this.MESSAGE = MESSAGE;
    }

    public void setUGUID(String UGUID) {
        this.UGUID = UGUID;
    }

    public String getIsCanCancel() {
        return IsCanCancel;
    }

    public void setIsCanCancel(String IsCanCancel) {
        this.IsCanCancel = IsCanCancel;
    }
}
