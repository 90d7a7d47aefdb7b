/*
 * Serializable registration record for one patient visit, filled field by field with strings from
 * the server. Cost fields stay unparsed strings, so any sum or format is left to the caller.
 * Getters exist for the clinic code, card number, department, registration date and doctor name;
 * the rest are only set. Default serialization applies, so changing fields makes copies saved
 * earlier unreadable.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * 挂号信息（就诊人当天的挂号）
 */
public class Make_Oppointment implements Serializable {
    private String CLINIC_CODE;
    /**
     * Held as a string, so leading zeros in the number are kept.
     */
    private String CARDNO;
    private String DEPT_CODE;
    private String DEPT_NAME;
    private String FeeRemark;
    private String IDENNO;
    private String NAME;
    private String NOON_CODE;
    private String OWN_COST;
    private String PAY_COST;
    private String PUB_COST;
    private String REGLEVL_NAME;
    private String YNREGCHRG;
    /**
     * Date kept as the server's string; no parsing or time zone handling happens here.
     */
    private String REG_DATE;
    private String DOCT_CODE;
    private String DOCT_NAME;
    private String REGLEVL_CODE;
    private String isneedpre;

    public String getCLINIC_CODE() {
        return CLINIC_CODE;
    }

    public void setCLINIC_CODE(String CLINIC_CODE) {
        this.CLINIC_CODE = CLINIC_CODE;
    }

    public String getCARDNO() {
        return CARDNO;
    }

    public void setCARDNO(String CARDNO) {
        this.CARDNO = CARDNO;
    }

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

    public void setFeeRemark(String FeeRemark) {
        this.FeeRemark = FeeRemark;
    }

    public void setIDENNO(String IDENNO) {
        this.IDENNO = IDENNO;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setNOON_CODE(String NOON_CODE) {
        this.NOON_CODE = NOON_CODE;
    }

    public void setOWN_COST(String OWN_COST) {
        this.OWN_COST = OWN_COST;
    }

    public void setPAY_COST(String PAY_COST) {
        this.PAY_COST = PAY_COST;
    }

    public void setPUB_COST(String PUB_COST) {
        this.PUB_COST = PUB_COST;
    }

    public void setREGLEVL_NAME(String REGLEVL_NAME) {
        this.REGLEVL_NAME = REGLEVL_NAME;
    }

    public void setYNREGCHRG(String YNREGCHRG) {
        this.YNREGCHRG = YNREGCHRG;
    }

    public String getREG_DATE() {
        return REG_DATE;
    }

    public void setREG_DATE(String REG_DATE) {
        this.REG_DATE = REG_DATE;
    }

    public void setDOCT_CODE(String DOCT_CODE) {
        this.DOCT_CODE = DOCT_CODE;
    }

    public String getDOCT_NAME() {
        return DOCT_NAME;
    }

    public void setDOCT_NAME(String DOCT_NAME) {
        this.DOCT_NAME = DOCT_NAME;
    }

    public void setREGLEVL_CODE(String REGLEVL_CODE) {
        this.REGLEVL_CODE = REGLEVL_CODE;
    }

    public void setIsneedpre(String isneedpre) {
        this.isneedpre = isneedpre;
    }
}
