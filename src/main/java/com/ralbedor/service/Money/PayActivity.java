/*
 * Takes a Recharge order from the launching Intent, fetches the hospital's payment modes into a
 * grid, and submits the order with the chosen mode. Both requests go through DaoZhenService with
 * this activity as callback. onCallBack reposts each reply to handler1, whose message what carries
 * the request tag: 0 for the mode list, 1 for the submitted order, -1 for a failed request. At
 * position 0 the order reply starts an AliPay run, whose result returns through payCallBack into
 * mHandler; at position 1 it opens WebActivity on the returned URL. A 9000 result sets
 * RESULT_CODE_1 so the recharge screen reloads its balance.
 */
package com.ralbedor.service.Money;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Money.Adapter.PayAdpters;
import com.ralbedor.service.Money.Alipay.PayResult;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.R;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.service.WebActivity.WebActivity;
import com.ralbedor.view.Bean.AlipayBean;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.PayBean;
import com.ralbedor.view.Bean.Recharge;
import com.ralbedor.view.View.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 充值支付
 */

public class PayActivity extends Activity implements ServiceCallBack, AliPay.AliPayCallBack {
    private ImageView back;
    private MyGridView gridView;
    private PayAdpters adpters;
    /**
     * Filled only from the tag 0 reply and shared with the adapter that PaySetList builds, so it
     * is cleared and refilled before each new adapter is made.
     */
    private ArrayList<PayBean> payBeens = new ArrayList<PayBean>();
    /**
     * Loaded from stored data in init; its SPCode and BaseUrl address every request made here.
     */
    private Hospital_XQ hospital_xq;
    private TextView money;
    /**
     * Comes from the launching Intent under the key "Recharge", and init reads it at once, so this
     * screen needs that extra to start.
     */
    private Recharge recharge;
    private Button sub;
    /**
     * Holds the grid position of the chosen mode, not a mode code: 0 submits "alipay" and 1
     * submits "CCBPay". The start value 0 matches the row that PaySetList highlights.
     */
    private int pay_lei = 0;
    /**
     * Cleared on the first tap of the submit button, which also greys it; nothing in this class
     * sets it back to true, so later taps do nothing.
     */
    private boolean submitEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        BaseApplication.getIns().addActivity(this);
        // init must run before PayType, because the request reads hospital_xq, which init loads.
        init();
        PayType();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getIns().finishActivity();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Invalidating the data set makes the grid redraw, so the highlight moves to the
                // tapped row.
                adpters.setSelectItem(position);
                adpters.notifyDataSetInvalidated();
                pay_lei = position;
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitEnabled) {
                    submitEnabled = false;
                    sub.setBackgroundResource(R.drawable.hui);
                    // The PayModeCode string is picked by grid position here, rather than read
                    // from the PayBean at that position.
                    if (pay_lei == 0) {
                        SubmitOrderProcessMessage(recharge.getOrderguid(), "alipay", recharge.getTotal_fee(), hospital_xq.getSPCode());
                    } else if (pay_lei == 1) {
                        SubmitOrderProcessMessage(recharge.getOrderguid(), "CCBPay", recharge.getTotal_fee(), hospital_xq.getSPCode());
                    } else if (pay_lei == -1) {
                        Toast.makeText(PayActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    /**
     * Sizes the grid at 45 dp per mode (three modes give 135 dp, converted to pixels), then builds
     * a fresh adapter over payBeens and highlights row 0.
     */
    private void PaySetList() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.FILL_PARENT, PublicMethod.Dp2Px(this, payBeens.size() * 45));
        gridView.setLayoutParams(params);
        adpters = new PayAdpters(this, payBeens);
        gridView.setAdapter(adpters);
        adpters.setSelectItem(0);
        adpters.notifyDataSetInvalidated();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.pay_back);
        money = (TextView) findViewById(R.id.pay_money);
        gridView = (MyGridView) findViewById(R.id.pay_list);
        sub = (Button) findViewById(R.id.pay_sub);
        hospital_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
        recharge = (Recharge) getIntent().getSerializableExtra("Recharge");
        // The total fee is shown exactly as the string held in the order, with no formatting.
        money.setText(recharge.getTotal_fee());
    }

    // get获取支付方式
    private void PayType() {
        // Tag 0 sends this reply to handler1's mode-list branch.
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/PayUnit/GetPaymentModeList?spcode=" + hospital_xq.getSPCode();
        publicLinkService.tag = 0;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    // 提交支付信息
    private void SubmitOrderProcessMessage(String orderguid, String PayModeCode, String total_fee, String spcode) {

        // The four fields are posted as a form map; tag 1 sends the reply to handler1's order
        // branch.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderguid", orderguid);
        map.put("PayModeCode", PayModeCode);
        map.put("total_fee", total_fee);
        map.put("spcode", spcode);

        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/PayUnit/SubmitOrderProcessMessage";
        publicLinkService.map = map;
        publicLinkService.tag = 1;
        publicLinkService.url = hospital_xq.getBaseUrl();
        publicLinkService.LinkPostHosService(this, this, this);
    }

    /**
     * Runs on the thread that created the activity, so views can be touched here. Every reply must
     * be a JSON object with isOK, ErrorMsg and RstData. A missing key, a value that is not an
     * object, or any other exception falls into the catch and shows the network error toast.
     */
    Handler handler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnString = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "  " + returnString);

                if (tag == -1) {
                    Toast.makeText(PayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    JSONTokener returnJsonTokener = new JSONTokener(returnString);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");

                    // isOK is compared as text, so only the exact string "false" counts as a
                    // failure; any other value goes on.
                    if (isOK.equals("false")) {
                        Toast.makeText(PayActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (tag == 0) {
                            // Clearing first keeps a repeated mode-list reply from adding the same
                            // modes twice.
                            payBeens.clear();

                            // For tag 0, RstData must be a JSON array of mode objects, and each
                            // object must carry all five keys read below.
                            JSONArray jsonArray = new JSONArray(RstData);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject resultJsonObject = jsonArray.getJSONObject(i);
                                PayBean payBean = new PayBean();
                                payBean.setPayModeguid(resultJsonObject.getString("PayModeguid"));
                                payBean.setPayModeCode(resultJsonObject.getString("PayModeCode"));
                                payBean.setPayModeIcon(resultJsonObject.getString("PayModeIcon"));
                                payBean.setPayModeName(resultJsonObject.getString("PayModeName"));
                                payBean.setIsEnable(resultJsonObject.getString("IsEnable"));
                                payBeens.add(payBean);
                            }

                            PaySetList();
                        }
                        if (tag == 1) {
                            // For tag 1, RstData is parsed again, as an object that holds the
                            // processed order.
                            JSONTokener processmessagejsonTokener = new JSONTokener(RstData);
                            JSONObject processmessageOObject = (JSONObject) processmessagejsonTokener.nextValue();

                            AlipayBean alipayBean = new AlipayBean();
                            alipayBean.setProcess_no(processmessageOObject.getString("process_no"));
                            alipayBean.setOrderguid(processmessageOObject.getString("orderguid"));
                            alipayBean.setPayModeCode(processmessageOObject.getString("PayModeCode"));
                            alipayBean.setTotal_fee(processmessageOObject.getString("total_fee"));
                            alipayBean.setCreateTime(processmessageOObject.getString("CreateTime"));
                            alipayBean.setExpireTime(processmessageOObject.getString("ExpireTime"));
                            alipayBean.setSpcode(processmessageOObject.getString("spcode"));
                            alipayBean.setOut_trade_no(processmessageOObject.getString("out_trade_no"));
                            alipayBean.setRequestparas(processmessageOObject.getString("requestparas"));
                            alipayBean.setUrlparasstr(processmessageOObject.getString("urlparasstr"));
                            // pay_lei is read when the reply arrives, not when submit was tapped,
                            // so a grid tap in between changes which payment path runs.
                            if(pay_lei==0) {// ==0 支付宝==1建行
                                // This activity is passed as the AliPay callback, so the payment
                                // result comes back through payCallBack.
                                AliPay aliPay = new AliPay(PayActivity.this, alipayBean, PayActivity.this);
                                aliPay.RunPay();
                            }else if(pay_lei==1){

                                Intent intent=new Intent(PayActivity.this, WebActivity.class);
                                intent.putExtra("url", processmessageOObject.getString("urlparasstr"));
                                intent.putExtra("name","建行支付");
                                intent.putExtra("is",false);
                                startActivity(intent);
                            }
                        }
                    }

                }

            } catch (Exception e) {
                Toast.makeText(PayActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }


    };

    @Override
    public void onCallBack(String valueString, int tag) {
        // Handing off through a Message moves the reply onto handler1's thread; what carries the
        // request tag.
        Message message = Message.obtain();
        message.obj = valueString;
        message.what = tag;
        handler1.sendMessage(message);

    }

    private static final int SDK_PAY_FLAG = 0;
    private static final int SDK_CHECK_FLAG = 2;


    /**
     * Handles the results delivered by payCallBack. That method never sets what, so its messages
     * carry the default 0 and land in the SDK_PAY_FLAG case.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The result is set before finishing so it reaches the launching screen;
                        // ReChargeActivity waits for RESULT_CODE_1 on REQUEST_CODE_1 to reload the
                        // balance.
                        setResult(PublicData.RESULT_CODE_1, intent);
                        BaseApplication.getIns().finishActivity();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows whatever object the message carries, turned into text by string
                    // concatenation.
                    Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


    @Override
    public void payCallBack(String resultString) {
        Message message = Message.obtain();
        message.obj = resultString;
        // what stays 0 from Message.obtain, which equals SDK_PAY_FLAG.
        mHandler.sendMessage(message);
    }
}
