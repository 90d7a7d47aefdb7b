/*
 * Holds the signed-in patient's name, ID card number and telephone as strings, and is saved with
 * PublicMethod.saveObject under PublicData.USER, as AppTest does at sign-in.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * 登录的用户（就诊人）
 */
public class User implements Serializable {
    private String Name;
    private String Idcard;
    private String Telephone;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdcard() {
        return Idcard;
    }

    public void setIdcard(String idcard) {
        Idcard = idcard;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }
}
