/*
 * Holds the fields of one submitted payment process as strings filled through setters;
 * requestparas is the order string AliPay hands to the SDK's PayTask.
 */
package com.ralbedor.view.Bean;

/**
 * 支付流程信息（SubmitOrderProcessMessage）
 */
public class AlipayBean {
    private String process_no;
    private String orderguid;
    private String PayModeCode;
    /**
     * Kept as the string received; no amount parsing happens here.
     */
    private String total_fee;
    private String CreateTime;
    private String ExpireTime;
    private String spcode;
    private String out_trade_no;
    /**
     * Passed unchanged as the order info to PayTask.pay, so it must already be in the form the SDK
     * expects; nothing here builds or checks it.
     */
    private String requestparas;
    private String urlparasstr;

    public void setProcess_no(String process_no) {
        this.process_no = process_no;
    }

    public void setOrderguid(String orderguid) {
        this.orderguid = orderguid;
    }

    public void setPayModeCode(String PayModeCode) {
        this.PayModeCode = PayModeCode;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setExpireTime(String ExpireTime) {
        this.ExpireTime = ExpireTime;
    }

    public void setSpcode(String spcode) {
        this.spcode = spcode;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getRequestparas() {
        return requestparas;
    }

    public void setRequestparas(String requestparas) {
        this.requestparas = requestparas;
    }

    public void setUrlparasstr(String urlparasstr) {
        this.urlparasstr = urlparasstr;
    }
}
