/*
 * Carries one top-up order as strings and is Serializable so it can go through Java serialization.
 * The class only stores what its setters receive, so every field stays null until set, and the
 * amount in total_fee is text, not a number.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * 充值订单
 */
public class Recharge implements Serializable {
    /**
     * Of the twelve fields, only orderguid and total_fee can be read back through getters in this
     * class.
     */
    private String orderguid;
    private String out_ser_no;
    private String out_trade_name;
    private String total_fee;
    private String status;
    private String uguid;
    private String createtime;
    private String ExpireTime;
    private String spcode;
    private String CLINIC_CODE;
    private String Card_NO;
    private String IDCARD;

    public String getOrderguid() {
        return orderguid;
    }

    public void setOrderguid(String orderguid) {
        this.orderguid = orderguid;
    }

    public void setOut_ser_no(String out_ser_no) {
        this.out_ser_no = out_ser_no;
    }

    public void setOut_trade_name(String out_trade_name) {
        this.out_trade_name = out_trade_name;
    }

    /**
     * total_fee is returned exactly as set, with no rounding or unit conversion here, so every
     * caller must agree on its format.
     */
    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUguid(String uguid) {
        this.uguid = uguid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setExpireTime(String ExpireTime) {
        this.ExpireTime = ExpireTime;
    }

    public void setSpcode(String spcode) {
        this.spcode = spcode;
    }

    public void setCLINIC_CODE(String CLINIC_CODE) {
        this.CLINIC_CODE = CLINIC_CODE;
    }

    public void setCard_NO(String Card_NO) {
        this.Card_NO = Card_NO;
    }

    public void setIDCARD(String IDCARD) {
        this.IDCARD = IDCARD;
    }
}
