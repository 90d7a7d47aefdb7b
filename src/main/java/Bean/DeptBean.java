/*
 * Holds one department's code, name and icon as text. Sec_GuaHaoGetDep fills it from the JSON keys
 * DEPT_CODE, DEPT_NAME and Icon. It is Serializable so it can travel as the "DeptBean" Intent
 * extra.
 */
package Bean;

import java.io.Serializable;

/**
 * 科室
 */
public class DeptBean implements Serializable {
    private String DEPT_CODE;
    private String DEPT_NAME;
    private String Icon;

    public String getDEPT_CODE() {
        return DEPT_CODE;
    }

    public void setDEPT_CODE(String DEPT_CODE) {
        this.DEPT_CODE = DEPT_CODE;
    }

    public String getDEPT_NAME() {
        return DEPT_NAME;
    }

    public void setDEPT_NAME(String DEPT_NAME) {
        this.DEPT_NAME = DEPT_NAME;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }
}
