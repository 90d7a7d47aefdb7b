/*
 * Holds a payment order's id and total fee as text. JiaoFeiNews builds it from the server reply
 * and passes it to Sec_ToJiaoFei as the Serializable "OrderBean" extra.
 */
package Bean;

import java.io.Serializable;

/**
 * 缴费订单
 */
public class OrderBean implements Serializable {
    private String orderguid;
    private String total_fee;

    public String getOrderguid() {
        return orderguid;
    }

    public void setOrderguid(String orderguid) {
        this.orderguid = orderguid;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}
