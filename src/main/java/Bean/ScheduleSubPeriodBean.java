/*
 * Holds one time period inside a schedule, with its own enable flag, stop reason, counts and
 * price, all as strings. It does not implement Serializable. Unlike the other beans, it cannot be
 * put in an Intent extra or a Bundle as it is.
 */
package Bean;

/**
 * 排班中的时间段
 */
public class ScheduleSubPeriodBean {
    private String SubPeriodID;
    /**
     * The period carries its parent ScheduleID, but only setters touch it here.
     */
    private String ScheduleID;
    private String PeriodName;
    private String SC_Enable;
    private String SC_StopReason;
    private String SC_Total;
    private String SC_Current;
    private String SC_Price;

    public String getSubPeriodID() {
        return SubPeriodID;
    }

    public void setSubPeriodID(String SubPeriodID) {
        this.SubPeriodID = SubPeriodID;
    }

    public void setScheduleID(String ScheduleID) {
        this.ScheduleID = ScheduleID;
    }

    public String getPeriodName() {
        return PeriodName;
    }

    public void setPeriodName(String PeriodName) {
        this.PeriodName = PeriodName;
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

    public void setSC_Current(String SC_Current) {
        this.SC_Current = SC_Current;
    }

    public void setSC_Price(String SC_Price) {
        this.SC_Price = SC_Price;
    }
}
