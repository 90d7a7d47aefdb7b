/*
 * Holds a pre-visit form template's GUID and name. Sec_JsonToMoBan reads
 * PublicData.currentYuZhenDanCode for its title, its query and its submit.
 */
package Bean;

import java.io.Serializable;

/**
 * 预诊单模板
 */
public class YuZhenDanCode implements Serializable {
    private String Adv_FT_GUID;
    private String Adv_NAME;

    public String getAdv_FT_GUID() {
        return Adv_FT_GUID;
    }

    public void setAdv_FT_GUID(String adv_FT_GUID) {
        Adv_FT_GUID = adv_FT_GUID;
    }

    public String getAdv_NAME() {
        return Adv_NAME;
    }

    public void setAdv_NAME(String adv_NAME) {
        Adv_NAME = adv_NAME;
    }
}
