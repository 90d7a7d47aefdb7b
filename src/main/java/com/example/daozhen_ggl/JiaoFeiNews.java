/*
 * Lists the unpaid items of the current visit and pays for them. onCreate keeps items of
 * PublicData.RecipeDetails whose CHARGE_FLAG is "0" and shows them with their total. The pay
 * button posts their recipe keys to SubmitRecipeOrder. The reply arrives through onCallBack and
 * then handler1, which wraps orderguid and total_fee in an OrderBean and opens Sec_ToJiaoFei for a
 * result. When that screen reports RESULT_CODE_1, this activity returns result 3 and closes.
 */
package com.example.daozhen_ggl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.JiaoFeiAdpters;
import com.obvonor.daozhen.MyApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.MsgHandler;
import com.ralbedor.service.Servier.ServiceCallBack;

import java.util.ArrayList;

import org.json.JSONObject;

import Bean.HisRecipeDetail;
import Bean.OrderBean;

/**
 * 缴费：本次就诊未缴费的项目（PublicData.RecipeDetails）和合计；支付时向医院取订单，交给 Sec_ToJiaoFei，缴费成功返回结果 3
 */
public class JiaoFeiNews extends Activity implements ServiceCallBack {
    private MyApplication app;
    /**
     * Filled once in onCreate. Both the list adapter and the pay request read it, so what is shown
     * is what gets paid.
     */
    private final ArrayList<HisRecipeDetail> unpaid = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaofeinews);
        app = (MyApplication) getApplication();
        double total = 0;
        // PublicData.RecipeDetails must be filled before this activity starts.
        for (HisRecipeDetail detail : PublicData.RecipeDetails) {
            // Example: unpaid costs of 12.5 and 30 give a total of 42.5, which %.2f shows as
            // 42.50.
            if (detail.getCHARGE_FLAG().equals("0")) {
                unpaid.add(detail);
                total += detail.getPAY_COST();
            }
        }
        ((ListView) findViewById(R.id.jiaofeinews_list)).setAdapter(new JiaoFeiAdpters(this, unpaid));
        ((TextView) findViewById(R.id.jiaofeinews_total)).setText(String.format("合计：%.2f元", total));
        findViewById(R.id.jiaofeinews_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.jiaofeinews_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing unpaid, no request is sent and only a toast appears.
                if (unpaid.isEmpty()) {
                    Toast.makeText(JiaoFeiNews.this, "没有需要缴费的项目", Toast.LENGTH_SHORT).show();
                    return;
                }
                StringBuilder recipes = new StringBuilder();
                for (HisRecipeDetail detail : unpaid) {
                    recipes.append(recipes.length() == 0 ? "" : ",").append(detail.RECIPE_NO).append("_").append(detail.RECIPE_SEQ);
                }
                DaoZhenService publicLinkService = new DaoZhenService();
                publicLinkService.methodNameString = "api/PayUnit/SubmitRecipeOrder";
                publicLinkService.map.put("spcode", app.getCurrentHospitalBean().getSPCode());
                // The clinic code of the current registration is sent as BizCode.
                publicLinkService.map.put("BizCode", app.getCurrentHisRegisterBean().getCLINIC_CODE());
                publicLinkService.map.put("Recipes", recipes.toString());
                // Tag 0 comes back as msg.what. handler1 does not check it, because this is the
                // only request.
                publicLinkService.tag = 0;
                publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
                publicLinkService.LinkPostHosService(JiaoFeiNews.this, JiaoFeiNews.this, JiaoFeiNews.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sec_ToJiaoFei 支付成功时返回 RESULT_CODE_1
        if (requestCode == PublicData.REQUEST_CODE_1 && resultCode == PublicData.RESULT_CODE_1) {
            // Result 3 tells the caller that payment finished.
            setResult(3);
            finish();
        }
    }

    /**
     * The Handler is created with the activity on the main thread, so its UI and startActivity
     * calls run there.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null reply ends handling without a toast here.
            JSONObject reply = MsgHandler.reply(JiaoFeiNews.this, msg);
            if (reply == null) {
                return;
            }
            try {
                // A missing RstData, orderguid or total_fee throws JSONException. The catch then
                // shows the network-error toast.
                JSONObject order = reply.getJSONObject("RstData");
                OrderBean orderBean = new OrderBean();
                orderBean.setOrderguid(order.getString("orderguid"));
                orderBean.setTotal_fee(order.getString("total_fee"));
                Intent intent = new Intent(JiaoFeiNews.this, Sec_ToJiaoFei.class);
                intent.putExtra("OrderBean", orderBean);
                // Started for a result so onActivityResult can see the outcome of the payment.
                startActivityForResult(intent, PublicData.REQUEST_CODE_1);
            } catch (Exception e) {
                Toast.makeText(JiaoFeiNews.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCallBack(String returnValue, int tag) {
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
