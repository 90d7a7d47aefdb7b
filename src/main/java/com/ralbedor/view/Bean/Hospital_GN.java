/*
 * Serializable home page menu entry holding a name, an image, a type, a code and an address, each
 * a plain string with a getter and setter. Default serialization applies, so changing fields
 * breaks copies saved earlier.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * 医院首页的功能菜单项
 */
public class Hospital_GN implements Serializable {
    private String MDNAME;
    private String MDIMAGE;
    private String MDTYPE;
    private String MDCODE;
    private String URLADDRESS;

    public String getMDNAME() {
        return MDNAME;
    }

    public void setMDNAME(String MDNAME) {
        this.MDNAME = MDNAME;
    }

    public String getMDIMAGE() {
        return MDIMAGE;
    }

    public void setMDIMAGE(String MDIMAGE) {
        this.MDIMAGE = MDIMAGE;
    }

    public String getMDTYPE() {
        return MDTYPE;
    }

    public void setMDTYPE(String MDTYPE) {
        this.MDTYPE = MDTYPE;
    }

    public String getMDCODE() {
        return MDCODE;
    }

    public void setMDCODE(String MDCODE) {
        this.MDCODE = MDCODE;
    }

    public String getURLADDRESS() {
        return URLADDRESS;
    }

    public void setURLADDRESS(String URLADDRESS) {
        this.URLADDRESS = URLADDRESS;
    }
}
