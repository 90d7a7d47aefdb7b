/*
 * Shows today's visit for the saved registration. onCreate fills in department, doctor and clinic
 * code from the stored Make_Oppointment, then requests the visit's items from the stored
 * hospital's base URL. The reply goes through onCallBack to handler1 on the UI thread. handler1
 * puts every row into fees and also copies rows with DRUG_FLAG "2" into checks.
 */
package com.ralbedor.hospital.Activity.Today;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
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
import com.ralbedor.view.Bean.Make_Oppointment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import Bean.HisRecipeDetail;
import main.adapter.JiaoFeiAdpter;
import main.adapter.JianChaAdpter;

/**
 * 今日就诊：所选挂号的科室、医生、就诊号，本次就诊的缴费项目和检查项目
 */
public class TodayBL extends Activity implements ServiceCallBack {
    private final ArrayList<HisRecipeDetail> fees = new ArrayList<>();
    private final ArrayList<HisRecipeDetail> checks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_bl);
        BaseApplication.getIns().addActivity(this);
        // These objects are the ones saved by Dialog_no_list (registration) and the login screen
        // (hospital); both must already be stored.
        Make_Oppointment registration = (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, this);
        Hospital_XQ hosp_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
        ((TextView) findViewById(R.id.today_dept)).setText(registration.getDEPT_NAME());
        ((TextView) findViewById(R.id.today_doctor)).setText(registration.getDOCT_NAME());
        ((TextView) findViewById(R.id.today_code)).setText(registration.getCLINIC_CODE());
        findViewById(R.id.today_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        DaoZhenService publicLinkService = new DaoZhenService();
        // The registration's clinic code is sent as BizCode, so only this visit's items come back.
        publicLinkService.methodNameString = "api/BizHospNew/LoadInspectionDrugTask?HospCode=" + hosp_xq.getSPCode()
                + "&ischild=false&BizCode=" + registration.getCLINIC_CODE();
        // handler1 receives only this one request, so it does not branch on the tag.
        publicLinkService.tag = 0;
        publicLinkService.url = hosp_xq.getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = MsgHandler.reply(TodayBL.this, msg);
            // With a null reply there is nothing to show, and the lists keep what they had.
            if (reply == null) {
                return;
            }
            try {
                JSONArray rows = new JSONArray(reply.getString("RstData"));
                // Clearing first makes a repeated reply replace the rows rather than append to
                // them.
                fees.clear();
                checks.clear();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    HisRecipeDetail detail = new HisRecipeDetail();
                    detail.ITEM_NAME = row.getString("ITEM_NAME");
                    detail.CHARGE_FLAG = row.getString("CHARGE_FLAG");
                    detail.DRUG_FLAG = row.getString("DRUG_FLAG");
                    detail.EXEC_DPNM = row.getString("EXEC_DPNM");
                    detail.SORT_ID = row.getString("SORT_ID");
                    detail.STATUS = row.getString("STATUS");
                    // A missing field makes get* throw, which jumps to the toast. The lists are
                    // then partly filled, but no adapter is set.
                    detail.QTY = row.getDouble("QTY");
                    detail.UNIT_PRICE = row.getDouble("UNIT_PRICE");
                    detail.PAY_COST = row.getDouble("PAY_COST");
                    fees.add(detail);
                    // A check item stays in fees as well. E.g. a row with DRUG_FLAG "2" shows in
                    // both lists, and any other flag shows only in fees.
                    if (detail.DRUG_FLAG.equals("2")) {
                        checks.add(detail);
                    }
                }
                ((ListView) findViewById(R.id.today_fees)).setAdapter(new JiaoFeiAdpter(TodayBL.this, fees));
                ((ListView) findViewById(R.id.today_checks)).setAdapter(new JianChaAdpter(TodayBL.this, checks));
            } catch (Exception e) {
                Toast.makeText(TodayBL.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCallBack(String returnValue, int tag) {
        // handler1 was created on the UI thread, so the parsing and list updates happen there
        // whatever thread the service calls back on.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
