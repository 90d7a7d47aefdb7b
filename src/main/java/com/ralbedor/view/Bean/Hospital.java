package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * 当前医院
 */
public class Hospital implements Serializable {
    private String SPCode;

    public String getSPCode() {
        return SPCode;
    }

    public void setSPCode(String SPCode) {
        this.SPCode = SPCode;
    }
}
