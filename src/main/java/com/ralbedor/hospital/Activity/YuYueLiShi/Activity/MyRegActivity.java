package com.ralbedor.hospital.Activity.YuYueLiShi.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.Sec_GuaHaoLieBiaoAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.MsgHandler;
import com.ralbedor.service.Servier.ServiceCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import Bean.GuaHoaJieGuoBean;

/**
 * 我的预约：用户的预约记录，可以取消；取消后列表由 xiugaiUI 刷新
 */
@Router("MyRegActivity")
public class MyRegActivity extends Activity implements ServiceCallBack {
    private static MyRegActivity current;
    private ListView list;
    private View empty;
    private final ArrayList<GuaHoaJieGuoBean> regs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myreg);
        BaseApplication.getIns().addActivity(this);
        current = this;
        list = (ListView) findViewById(R.id.myreg_list);
        empty = findViewById(R.id.myreg_null);
        findViewById(R.id.myreg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/LifeTime/GetMyRegCache";
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** 用新的预约列表刷新界面 */
    public static void xiugaiUI(ArrayList<GuaHoaJieGuoBean> list) {
        if (current != null) {
            current.show(list);
        }
    }

    private void show(ArrayList<GuaHoaJieGuoBean> rows) {
        ArrayList<GuaHoaJieGuoBean> copy = new ArrayList<>(rows);
        regs.clear();
        regs.addAll(copy);
        list.setAdapter(new Sec_GuaHaoLieBiaoAdapter(this, this, regs));
        list.setVisibility(regs.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(regs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = MsgHandler.reply(MyRegActivity.this, msg);
            if (reply == null) {
                return;
            }
            try {
                JSONArray rows = new JSONArray(reply.getString("RstData"));
                ArrayList<GuaHoaJieGuoBean> read = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    GuaHoaJieGuoBean reg = new GuaHoaJieGuoBean();
                    reg.setRegCacheID(row.getString("RegCacheID"));
                    reg.setDeptName(row.getString("DeptName"));
                    reg.setDoctName(row.getString("DoctName"));
                    reg.setSC_Date(row.getString("SC_Date"));
                    reg.setSC_NoonType(row.getString("SC_NoonType"));
                    reg.setPeriodName(row.getString("PeriodName"));
                    reg.setSC_Price(row.getString("SC_Price"));
                    reg.setRegState(row.getString("RegState"));
                    reg.setIsToday(row.getString("IsToday"));
                    reg.setSPName(row.getString("SPName"));
                    reg.setSPCODE(row.getString("SPCODE"));
                    reg.setIsCanCancel(row.getString("IsCanCancel"));
                    read.add(reg);
                }
                show(read);
            } catch (Exception e) {
                Toast.makeText(MyRegActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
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
