/*
 * Holds one evaluation record as plain strings. Every field, scores and times included, is a
 * String that is stored and returned unchanged, with no parsing, checks or defaults, so a field
 * that was never set reads back as null.
 */
package com.ralbedor.view.Bean;

/**
 * 评价任务
 */
public class PingJiaList {
    private String ASSESSID;
    private String UGUID;
    private String BIZCODE;
    private String BIZDATE;
    private String ASSCONTENT;
    /**
     * ASSTIME, BIZDATE and CREATETIME are held as text with no format enforced, so nothing here
     * guarantees they sort or compare as times.
     */
    private String ASSTIME;
    /**
     * DOCSCORE, SERSCORE and HOSSCORE keep scores as text; a caller that needs a number has to
     * parse them itself and handle null or non-numeric values.
     */
    private String DOCSCORE;
    private String STATUS;
    private String CREATETIME;
    /**
     * Codes and names come in pairs (SPCODE/SPNAME, REGLEVLCODE/REGLEVLNAME, DEPTCODE/DEPTNAME,
     * DOCTCODE/DOCTNAME) that are set independently, so nothing keeps a code and its name in step;
     * in each pair only the name has a getter in this class.
     */
    private String SPCODE;
    private String SPNAME;
    private String SERSCORE;
    private String HOSSCORE;
    private String REGLEVLCODE;
    private String REGLEVLNAME;
    private String DEPTCODE;
    private String DEPTNAME;
    private String DOCTCODE;
    private String DOCTNAME;

    public String getASSESSID() {
        return ASSESSID;
    }

    public void setASSESSID(String ASSESSID) {
        this.ASSESSID = ASSESSID;
    }

    public void setUGUID(String UGUID) {
        this.UGUID = UGUID;
    }

    public void setBIZCODE(String BIZCODE) {
        this.BIZCODE = BIZCODE;
    }

    public String getBIZDATE() {
        return BIZDATE;
    }

    public void setBIZDATE(String BIZDATE) {
        this.BIZDATE = BIZDATE;
    }

    public String getASSCONTENT() {
        return ASSCONTENT;
    }

    public void setASSCONTENT(String ASSCONTENT) {
        this.ASSCONTENT = ASSCONTENT;
    }

    public void setASSTIME(String ASSTIME) {
        this.ASSTIME = ASSTIME;
    }

    public String getDOCSCORE() {
        return DOCSCORE;
    }

    public void setDOCSCORE(String DOCSCORE) {
        this.DOCSCORE = DOCSCORE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public void setSPCODE(String SPCODE) {
        this.SPCODE = SPCODE;
    }

    public String getSPNAME() {
        return SPNAME;
    }

    public void setSPNAME(String SPNAME) {
        this.SPNAME = SPNAME;
    }

    public String getSERSCORE() {
        return SERSCORE;
    }

    public void setSERSCORE(String SERSCORE) {
        this.SERSCORE = SERSCORE;
    }

    public String getHOSSCORE() {
        return HOSSCORE;
    }

    public void setHOSSCORE(String HOSSCORE) {
        this.HOSSCORE = HOSSCORE;
    }

    public void setREGLEVLCODE(String REGLEVLCODE) {
        this.REGLEVLCODE = REGLEVLCODE;
    }

    public String getREGLEVLNAME() {
        return REGLEVLNAME;
    }

    public void setREGLEVLNAME(String REGLEVLNAME) {
        this.REGLEVLNAME = REGLEVLNAME;
    }

    public void setDEPTCODE(String DEPTCODE) {
        this.DEPTCODE = DEPTCODE;
    }

    public String getDEPTNAME() {
        return DEPTNAME;
    }

    public void setDEPTNAME(String DEPTNAME) {
        this.DEPTNAME = DEPTNAME;
    }

    public void setDOCTCODE(String DOCTCODE) {
        this.DOCTCODE = DOCTCODE;
    }

    public String getDOCTNAME() {
        return DOCTNAME;
    }

    public void setDOCTNAME(String DOCTNAME) {
        this.DOCTNAME = DOCTNAME;
    }
}
