/*
 * Holds one doctor schedule entry as strings: id, date, half-day type and name, enable flag, stop
 * reason, total and current counts, price, today flag and registration level. It is Serializable,
 * so it can ride in an Intent extra, unlike ScheduleSubPeriodBean.
 */
package Bean;

import java.io.Serializable;

/**
 * 医生的排班
 */
public class ScheduleBean implements Serializable {
    /**
     * The same field name appears in ScheduleSubPeriodBean and GuaHoaJieGuoBean.
     */
    private String ScheduleID;
    private String SC_Date;
    private String SC_NoonType;
    private String SC_NoonName;
    /**
     * The enable flag and stop reason are text, so no state is enforced between them.
     */
    private String SC_Enable;
    private String SC_StopReason;
    /**
     * The total and current counts are strings. Comparing them numerically needs parsing first,
     * because as text "10" sorts before "9".
     */
    private String SC_Total;
    private String SC_Current;
    private String SC_Price;
    private String IsToday;
    private String RegLevelCode;
    private String RegLevelName;

    public String getScheduleID() {
        return ScheduleID;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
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

    public String getSC_NoonName() {
        return SC_NoonName;
    }

    public void setSC_NoonName(String SC_NoonName) {
        this.SC_NoonName = SC_NoonName;
    }

    public void setSC_Enable(String SC_Enable) {
        this.SC_Enable = SC_Enable;
    }

    public void setSC_StopReason(String SC_StopReason) {
        this.SC_StopReason = SC_StopReason;
    }

    public void setSC_Total(String SC_Total) {
        this.SC_Total = SC_Total;
    }

    public String getSC_Current() {
        return SC_Current;
    }

    public void setSC_Current(String SC_Current) {
        this.SC_Current = SC_Current;
    }

    public String getSC_Price() {
        return SC_Price;
    }

    public void setSC_Price(String SC_Price) {
        this.SC_Price = SC_Price;
    }

    public String getIsToday() {
        return IsToday;
    }

    public void setIsToday(String IsToday) {
        this.IsToday = IsToday;
    }

    public void setRegLevelCode(String RegLevelCode) {
        this.RegLevelCode = RegLevelCode;
    }

    public String getRegLevelName() {
        return RegLevelName;
    }

    public void setRegLevelName(String RegLevelName) {
        this.RegLevelName = RegLevelName;
    }
}
