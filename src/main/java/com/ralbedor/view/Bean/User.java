package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * 登录的用户（就诊人）
 */
public class User implements Serializable {
    private String Name;
    private String IDCard;
    private String Phone;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIDCard() {
        return IDCard;
    }

    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
