/*
 * Shows every department of the hospital whose code arrives in the "HospCode" extra. A tap opens
 * Sec_GuaHaoYiShengLieBiao with the chosen DeptBean. onCreate sends a GET to LoadDepts, and the
 * reply goes through onCallBack and handler1. handler1 parses RstData into depts and a parallel
 * list of names for the adapter.
 */
package com.example.daozhen_ggl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.obvonor.daozhen.MyApplication;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.MsgHandler;
import com.ralbedor.service.Servier.ServiceCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import Bean.DeptBean;

/**
 * 全部科室：HospCode 医院的所有科室，选中一个科室进入其医生列表
 */
public class Sec_GuaHaoGetDep extends Activity implements ServiceCallBack {
    /**
     * Kept in the same order as the adapter's names, so a tapped position indexes straight into
     * it.
     */
    private final ArrayList<DeptBean> depts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sec_guahaogetdep);
        findViewById(R.id.getdep_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ListView) findViewById(R.id.getdep_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Sec_GuaHaoGetDep.this, Sec_GuaHaoYiShengLieBiao.class);
                // DeptBean is Serializable, which is what lets it go into the Intent.
                intent.putExtra("DeptBean", depts.get(position));
                startActivity(intent);
            }
        });
        DaoZhenService publicLinkService = new DaoZhenService();
        // The caller must supply the "HospCode" extra, because its string form is appended to the
        // query unchanged.
        publicLinkService.methodNameString = "api/BizHospNew/LoadDepts?HospCode=" + getIntent().getSerializableExtra("HospCode");
        // handler1 ignores the tag, because this screen makes only one request.
        publicLinkService.tag = 1;
        // Uses the getAppInfoBean base URL, whereas JiaoFeiNews and Sec_JsonToMoBan use
        // getSpAppInfoBean.
        publicLinkService.url = ((MyApplication) getApplication()).getAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = MsgHandler.reply(Sec_GuaHaoGetDep.this, msg);
            if (reply == null) {
                return;
            }
            try {
                // RstData holds a JSON array as a string, so it is read as text and parsed a
                // second time.
                JSONArray rows = new JSONArray(reply.getString("RstData"));
                ArrayList<String> names = new ArrayList<>();
                // Cleared before refilling so a repeated reply does not leave old entries out of
                // step with the new names.
                depts.clear();
                for (int i = 0; i < rows.length(); i++) {
                    DeptBean dept = new DeptBean();
                    dept.setDEPT_CODE(rows.getJSONObject(i).getString("DEPT_CODE"));
                    dept.setDEPT_NAME(rows.getJSONObject(i).getString("DEPT_NAME"));
                    // Icon is required here. Any missing key in a row throws, ending the loop and
                    // showing the toast.
                    dept.setIcon(rows.getJSONObject(i).getString("Icon"));
                    depts.add(dept);
                    names.add(dept.getDEPT_NAME());
                }
                ((ListView) findViewById(R.id.getdep_list)).setAdapter(
                        new ArrayAdapter<>(Sec_GuaHaoGetDep.this, android.R.layout.simple_list_item_1, names));
            } catch (Exception e) {
                Toast.makeText(Sec_GuaHaoGetDep.this, "网络异常", Toast.LENGTH_SHORT).show();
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
