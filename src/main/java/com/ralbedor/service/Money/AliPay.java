/*
 * Runs an Alipay payment on a new background thread: RunPay hands the bean's order string to the
 * SDK's PayTask and passes the raw result string to the callback.
 */
package com.ralbedor.service.Money;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ralbedor.view.Bean.AlipayBean;

/**
 * 支付宝支付：在子线程中把订单串交给支付宝SDK，结果通过 payCallBack 返回
 */
public class AliPay {
    public interface AliPayCallBack {
        void payCallBack(String result);
    }

    private final Activity activity;
    private final AlipayBean alipayBean;
    private final AliPayCallBack callBack;

    public AliPay(Activity activity, AlipayBean alipayBean, AliPayCallBack callBack) {
        this.activity = activity;
        this.alipayBean = alipayBean;
        this.callBack = callBack;
    }

    public void RunPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(alipayBean.getRequestparas(), true);
                // The callback runs on the worker thread, so any view work must be posted back to
                // the main thread by the caller.
                callBack.payCallBack(result);
            }
        }).start();
    }
}
