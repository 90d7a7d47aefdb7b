/*
 * Holds one doctor's record as plain strings: the doctor and department codes and names, the
 * registration level, a photo address, specialty, two flag fields and a message. It has a getter
 * and setter per field and no logic. Because it implements Serializable, it can be put in an
 * Intent extra or a Bundle.
 */
package Bean;

import java.io.Serializable;

/**
 * 医生
 */
public class EMPLBean implements Serializable {
    private String DOCT_CODE;
    private String DOCT_NAME;
    private String DEPT_CODE;
    private String DEPT_NAME;
    private String REGLEVL_CODE;
    private String REG_LEVEL_NAME;
    private String PhotoAddr;
    /**
     * Kept as a String rather than a boolean, so callers compare text. It is null until set.
     */
    private String IsPre;
    private String SPECIALITY;
    /**
     * Kept as text like IsPre, so any check against it is a string comparison, and null until set.
     */
    private String IsCanAppoint;
    private String Message;

    public String getDOCT_CODE() {
        return DOCT_CODE;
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

    public void setREGLEVL_CODE(String REGLEVL_CODE) {
        this.REGLEVL_CODE = REGLEVL_CODE;
    }

    public String getREG_LEVEL_NAME() {
        return REG_LEVEL_NAME;
    }

    public void setREG_LEVEL_NAME(String REG_LEVEL_NAME) {
        this.REG_LEVEL_NAME = REG_LEVEL_NAME;
    }

    public String getPhotoAddr() {
        return PhotoAddr;
    }

    public void setPhotoAddr(String PhotoAddr) {
        this.PhotoAddr = PhotoAddr;
    }

    public String getIsPre() {
        return IsPre;
    }

    public void setIsPre(String IsPre) {
        this.IsPre = IsPre;
    }

    public String getSPECIALITY() {
        return SPECIALITY;
    }

    public void setSPECIALITY(String SPECIALITY) {
        this.SPECIALITY = SPECIALITY;
    }

    public String getIsCanAppoint() {
        return IsCanAppoint;
    }

    public void setIsCanAppoint(String IsCanAppoint) {
        this.IsCanAppoint = IsCanAppoint;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
