/*
 * Shows the patient's current inpatient stay. onCreate queries the hospital service with the
 * stored hospital code and the stored user's ID card. The reply comes back through onCallBack to
 * handler1 on the UI thread. handler1 writes either a multi-line summary of the record or a
 * no-record message into one text view.
 */
package com.ralbedor.hospital.Activity.ZhuYuan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.MsgHandler;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.User;

import org.json.JSONObject;

/**
 * 住院信息：就诊人的住院号、科室、病区床位、入院日期、预交金余额；没有时显示无住院记录
 */
public class InHosp extends Activity implements ServiceCallBack {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_hosp);
        BaseApplication.getIns().addActivity(this);
        findViewById(R.id.inhosp_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        // Both objects are saved by the login screen and must be stored before this screen opens.
        Hospital_XQ hosp_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
        User user = (User) PublicMethod.getObject(PublicData.USER, this);
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/BizHospNew/LoadInHospInfo?HospCode=" + hosp_xq.getSPCode()
                + "&IDCard=" + user.getIdcard();
        publicLinkService.tag = 0;
        publicLinkService.url = hosp_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView info = (TextView) findViewById(R.id.inhosp_info);
            JSONObject reply = MsgHandler.reply(InHosp.this, msg);
            if (reply == null) {
                return;
            }
            try {
                // optJSONObject gives null when RstData is missing or not an object. That case is
                // shown as having no stay, not as an error.
                JSONObject record = reply.optJSONObject("RstData");
                if (record == null) {
                    info.setText("没有住院记录");
                    return;
                }
                // Every field must be present, or getString throws and the toast replaces the
                // text. Ward and bed are joined with a space, e.g. 5A and 12 print as 5A 12床.
                info.setText("住院号：" + record.getString("InHospNo") + "\n科室：" + record.getString("DeptName")
                        + "\n病区床位：" + record.getString("WardName") + " " + record.getString("BedNo")
                        + "床\n入院日期：" + record.getString("InDate") + "\n预交金余额：" + record.getString("Balance") + "元");
            } catch (Exception e) {
                Toast.makeText(InHosp.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Forwards the raw reply and its tag to handler1, so the text view is changed on the UI
        // thread.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
