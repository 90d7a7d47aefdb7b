/*
 * Serializable answer to whether booking is allowed, holding a flag string and a reason message
 * exactly as received.
 */
package com.ralbedor.view.Bean;

import java.io.Serializable;

/**
 * 能否预约：Is 为 "0" 时不能预约，Message 为原因
 */
public class IsReg implements Serializable {
    private String Is;
    private String Message;

    public String getIs() {
        return Is;
    }

    public void setIs(String Is) {
        this.Is = Is;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
