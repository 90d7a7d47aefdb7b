// Stand-in for the Alipay SDK's PayTask (billing): no payment is made here, so pay() answers
// unpaid (resultStatus 6001). Only a test's own call to answerPaidForTests(true) makes it answer
// 9000; it then tells the merchant server, as Alipay would, through the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class PayTask {
    private static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /** orderInfo: the order string, key=value pairs joined by '&'. */
    public String pay(String orderInfo, boolean showLoading) {
        if (!paidForTests) {
            return "resultStatus={6001};result={};memo={用户中途取消}";
        }
        String tradeNo = "";
        String notifyUrl = null;
        for (String pair : orderInfo.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("out_trade_no")) {
                tradeNo = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            } else if (kv.length == 2 && kv[0].equals("notify_url")) {
                notifyUrl = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        try {
            if (notifyUrl != null) {
                HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl + "?out_trade_no=" + tradeNo
                        + "&trade_status=TRADE_SUCCESS").openConnection();
                conn.getResponseCode();
                conn.disconnect();
            }
        } catch (Exception e) {
            return "resultStatus={6002};result={};memo={网络连接出错}";
        }
        return "resultStatus={9000};result={out_trade_no=" + tradeNo + "};memo={}";
    }
}
