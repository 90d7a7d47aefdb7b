/*
 * Lists the current hospital's hot departments and its doctors. onCreate sends two requests
 * through Get: tag 0 for departments and tag 1 for doctors with an empty department code. Both
 * replies come back through onCallBack to handler1 on the UI thread. handler1 branches on the tag,
 * so the replies may arrive in either order and each fills only its own view. The hospital name
 * and base URL come from the app info bean, and the hospital code from the hospital bean.
 */
package com.ralbedor.hospital.Activity.YuYue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.Sec_XuanZeGuaHaoYiYuanAdapter;
import com.adapter.Sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter;
import com.obvonor.daozhen.MyApplication;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.MsgHandler;
import com.ralbedor.service.Servier.ServiceCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import Bean.DeptBean;
import Bean.EMPLBean;

/**
 * 预约挂号：本院的热门科室（最后是"更多科室"）和医生
 */
public class ChooseD extends Activity implements ServiceCallBack {
    private MyApplication app;
    private final ArrayList<DeptBean> depts = new ArrayList<>();
    private final ArrayList<EMPLBean> doctors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_d);
        BaseApplication.getIns().addActivity(this);
        app = (MyApplication) getApplication();
        ((TextView) findViewById(R.id.choose_d_name)).setText(app.getAppInfoBean().getSPName());
        findViewById(R.id.choose_d_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        Get("api/BizHospNew/LoadDepts?HospCode=" + app.getHospitalBean().getSPCode() + "&hot=1", 0);
        Get("api/BizHospNew/GetDoctors?HospCode=" + app.getHospitalBean().getSPCode() + "&deptcode=", 1);
    }

    /**
     * Sends one GET to the app's base URL. handler1 expects the tag back as msg.what to tell the
     * two replies apart.
     */
    private void Get(String method, int tag) {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = method;
        publicLinkService.tag = tag;
        publicLinkService.url = app.getAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = MsgHandler.reply(ChooseD.this, msg);
            if (reply == null) {
                return;
            }
            try {
                JSONArray rows = new JSONArray(reply.getString("RstData"));
                if (msg.what == 0) {
                    // Clearing before refilling stops a repeated reply from duplicating cells.
                    depts.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        // Each row needs DEPT_CODE, DEPT_NAME and Icon; otherwise getString throws
                        // and the toast shows instead of the grid.
                        depts.add(dept(rows.getJSONObject(i).getString("DEPT_CODE"),
                                rows.getJSONObject(i).getString("DEPT_NAME"), rows.getJSONObject(i).getString("Icon")));
                    }
                    // This extra cell, with an empty code and icon, is added after every
                    // successful reply. So an empty reply still gives one cell, and three hot
                    // departments give four.
                    depts.add(dept("", "更多科室", ""));
                    ((GridView) findViewById(R.id.choose_d_depts)).setAdapter(
                            new Sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter(ChooseD.this, ChooseD.this, depts));
                } else if (msg.what == 1) {
                    // Cleared for the same reason as depts.
                    doctors.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        doctors.add(doctor(rows.getJSONObject(i)));
                    }
                    ((ListView) findViewById(R.id.choose_d_doctors)).setAdapter(
                            new Sec_XuanZeGuaHaoYiYuanAdapter(ChooseD.this, ChooseD.this, doctors));
                }
            } catch (Exception e) {
                Toast.makeText(ChooseD.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Builds a department bean from the three fields the grid uses.
     */
    private static DeptBean dept(String code, String name, String icon) {
        DeptBean dept = new DeptBean();
        dept.setDEPT_CODE(code);
        dept.setDEPT_NAME(name);
        dept.setIcon(icon);
        return dept;
    }

    /** 医生（GetDoctors 的一行） */
    public static EMPLBean doctor(JSONObject row) throws Exception {
        EMPLBean doctor = new EMPLBean();
        doctor.setDOCT_CODE(row.getString("DOCT_CODE"));
        doctor.setDOCT_NAME(row.getString("DOCT_NAME"));
        doctor.setDEPT_CODE(row.getString("DEPT_CODE"));
        doctor.setDEPT_NAME(row.getString("DEPT_NAME"));
        doctor.setREGLEVL_CODE(row.getString("REGLEVL_CODE"));
        doctor.setREG_LEVEL_NAME(row.getString("REG_LEVEL_NAME"));
        doctor.setPhotoAddr(row.getString("PhotoAddr"));
        doctor.setIsPre(row.getString("IsPre"));
        doctor.setSPECIALITY(row.getString("SPECIALITY"));
        doctor.setIsCanAppoint(row.getString("IsCanAppoint"));
        doctor.setMessage(row.getString("Message"));
        return doctor;
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Wraps the raw reply and its tag for handler1, so parsing and view changes run on the UI
        // thread.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
