package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * 当前医院
 */
public class Hospital implements Serializable {
    private String SPCode;
    private String SPName;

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
}
