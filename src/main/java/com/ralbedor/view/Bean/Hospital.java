/*
 * Serializable hospital record whose values are all strings filled through setters, so a whole
 * instance can be stored with PublicMethod.saveObject. Getters exist for the name, code, SPEDGE,
 * account number, map coordinate and info URL. Serialization uses the default class version
 * computed from the class shape, so adding or changing fields makes copies saved earlier fail to
 * load, and getObject then returns null.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * 当前医院（医院信息）
 */
public class Hospital implements Serializable {
    private String SPID;
    private String SPName;
    private String SPCode;
    private String SPState;
    private String SPEDGE;
    private String ACCNUMBER;
    private String SPECIALFEATURES;
    private String MANUALSORTING;
    private String PROVINCE;
    private String CITY;
    /**
     * Coordinates are kept as one unparsed string; this class does no splitting or validation.
     */
    private String MAPCOORDINATE;
    private String INFOURL;
    private String KEYWORDS;
    private String IMAGEADDR;
    private String IMAGEURL;
    private String LOGOADDR;

    public void setSPID(String SPID) {
        this.SPID = SPID;
    }

    public String getSPName() {
        return SPName;
    }

    public void setSPName(String SPName) {
        this.SPName = SPName;
    }

    public String getSPCode() {
        return SPCode;
    }

    public void setSPCode(String SPCode) {
        this.SPCode = SPCode;
    }

    public void setSPState(String SPState) {
        this.SPState = SPState;
    }

    public String getSPEDGE() {
        return SPEDGE;
    }

    public void setSPEDGE(String SPEDGE) {
        this.SPEDGE = SPEDGE;
    }

    public String getACCNUMBER() {
        return ACCNUMBER;
    }

    public void setACCNUMBER(String ACCNUMBER) {
        this.ACCNUMBER = ACCNUMBER;
    }

    public void setSPECIALFEATURES(String SPECIALFEATURES) {
        this.SPECIALFEATURES = SPECIALFEATURES;
    }

    public void setMANUALSORTING(String MANUALSORTING) {
        this.MANUALSORTING = MANUALSORTING;
    }

    public void setPROVINCE(String PROVINCE) {
        this.PROVINCE = PROVINCE;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getMAPCOORDINATE() {
        return MAPCOORDINATE;
    }

    public void setMAPCOORDINATE(String MAPCOORDINATE) {
        this.MAPCOORDINATE = MAPCOORDINATE;
    }

    /**
     * Returned exactly as stored; no address check happens here, so callers must handle null or
     * empty values.
     */
    public String getINFOURL() {
        return INFOURL;
    }

    public void setINFOURL(String INFOURL) {
        this.INFOURL = INFOURL;
    }

    public void setKEYWORDS(String KEYWORDS) {
        this.KEYWORDS = KEYWORDS;
    }

    public void setIMAGEADDR(String IMAGEADDR) {
        this.IMAGEADDR = IMAGEADDR;
    }

    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }

    public void setLOGOADDR(String LOGOADDR) {
        this.LOGOADDR = LOGOADDR;
    }
}
