/*
 * Holds one report's listing data as public strings, including four search keys and the report
 * store name.
 */
package Bean;

import java.io.Serializable;

/**
 * 检查检验报告
 */
public class HospReportBean implements Serializable {
    public String BizCode;
    public String ReportShowName;
    public String ReportTime;
    public String ReportType;
    public String SearchKey1;
    public String SearchKey2;
    public String SearchKey3;
    public String SearchKey4;
    public String ReportDB;
}
