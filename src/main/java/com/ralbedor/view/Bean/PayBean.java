/*
 * Holds one payment mode's guid, code, name, icon and enable flag as public String fields, with
 * matching getters and setters.
 */
package com.ralbedor.view.Bean;

public class PayBean {
    public String PayModeguid;
    public String PayModeCode;
    public String PayModeName;
    public String PayModeIcon;
    /**
     * Kept as a String rather than a boolean; no value is checked or converted here.
     */
    public String IsEnable;

    public String getPayModeguid() {
        return PayModeguid;
    }

    public void setPayModeguid(String payModeguid) {
        PayModeguid = payModeguid;
    }

    public String getPayModeCode() {
        return PayModeCode;
    }

    public void setPayModeCode(String payModeCode) {
        PayModeCode = payModeCode;
    }

    public String getPayModeName() {
        return PayModeName;
    }

    public void setPayModeName(String payModeName) {
        PayModeName = payModeName;
    }

    public String getPayModeIcon() {
        return PayModeIcon;
    }

    public void setPayModeIcon(String payModeIcon) {
        PayModeIcon = payModeIcon;
    }

    public String getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(String isEnable) {
        IsEnable = isEnable;
    }
}
