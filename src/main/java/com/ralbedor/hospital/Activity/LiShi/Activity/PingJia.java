/*
 * Lists the user's evaluation tasks and submits new evaluations. GetPingJia requests the list with
 * tag 1, and onClick, the OnPingJiaSelected callback, posts one evaluation with tag 2. Both
 * replies pass through onCallBack into handler1. On tag 1 it rebuilds pingJia_lists and the
 * adapter, and on a successful tag 2 it requests the list again, so the list is reloaded after
 * each successful submission. When a request fails or the server reports an error, the list is
 * hidden and the empty image is shown.
 */
package com.ralbedor.hospital.Activity.LiShi.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.hospital.Activity.LiShi.Interface.OnPingJiaSelected;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.PingJiaList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import main.adapter.AssessTaskAdapter;

/**
 * 评价：评价任务列表，待评价的可以评价，提交后重新获取列表
 */
@Router("PingJia")
public class PingJia extends Activity implements ServiceCallBack, OnPingJiaSelected {
    private ListView pj_list;
    /**
     * Image shown in place of the list when there are no tasks, when a request fails or when the
     * server reports an error.
     */
    private ImageView Dnull;
    /**
     * Backing list for the adapter; it is cleared and refilled on each tag-1 reply, and the same
     * list object goes to each new adapter.
     */
    private ArrayList<PingJiaList> pingJia_lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingjia);
        BaseApplication.getIns().addActivity(this);// 添加到activity统一管理中
        pj_list = (ListView) findViewById(R.id.pingjia_list);
        Dnull = (ImageView) findViewById(R.id.pingjia_null);
        findViewById(R.id.pingjia_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        GetPingJia();
    }

    /**
     * 获取评价列表
     */
    public void GetPingJia() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // Asks for page 1 with up to 400 tasks, and no other page is ever requested.
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetAssessTaskList?currpage=1&pagecount=400";
        publicLinkService.tag = 1;
        publicLinkService.LinkGetWebCenterService(this, PingJia.this, this);
    }

    /**
     * 提交评价
     */
    @Override
    public void onClick(String content, int zhiliang, int taidu, int huanjing, String id) {
        // The three scores are sent as decimal strings (zhiliang as serscore, taidu as docscore
        // and huanjing as hosscore), with the task's id sent as assessid.
        HashMap<String, String> map = new HashMap<>();
        map.put("assessid", id);
        map.put("asscontent", content);
        map.put("serscore", zhiliang + "");
        map.put("docscore", taidu + "");
        map.put("hosscore", huanjing + "");
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/SubmitAssessTask";
        publicLinkService.map = map;
        publicLinkService.tag = 2;
        publicLinkService.LinkPostWebCenterService(this, PingJia.this, this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "; " + returnValue);
                // Tag -1 is treated as a network failure: the list is hidden and the empty image
                // shown, and nothing is parsed.
                if (tag == -1) {
                    Toast.makeText(PingJia.this, "网络异常", Toast.LENGTH_SHORT).show();
                    pj_list.setVisibility(View.GONE);
                    Dnull.setVisibility(View.VISIBLE);
                    return;
                }
                // Every reply must carry isOK, ErrorMsg and RstData; if any key is missing, the
                // code throws and ends in the generic toast.
                JSONObject dataJsonObject = new JSONObject(returnValue);
                String isOK = dataJsonObject.getString("isOK");
                String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                String RstData = dataJsonObject.getString("RstData");
                // isOK is compared as the text "false", so any other value counts as success and
                // falls through to the tag branches.
                if (isOK.equals("false")) {
                    pj_list.setVisibility(View.GONE);
                    Dnull.setVisibility(View.VISIBLE);
                    Toast.makeText(PingJia.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                } else if (tag == 1) {
                    JSONArray jsonArray = new JSONArray(RstData);
                    pingJia_lists.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        PingJiaList pingJiaList = new PingJiaList();
                        pingJiaList.setASSESSID(jsonObject.getString("ASSESSID"));
                        pingJiaList.setBIZDATE(jsonObject.getString("BIZDATE"));
                        pingJiaList.setASSCONTENT(jsonObject.getString("ASSCONTENT"));
                        pingJiaList.setDOCSCORE(jsonObject.getString("DOCSCORE"));
                        pingJiaList.setSTATUS(jsonObject.getString("STATUS"));
                        pingJiaList.setSPNAME(jsonObject.getString("SPNAME"));
                        pingJiaList.setSERSCORE(jsonObject.getString("SERSCORE"));
                        pingJiaList.setHOSSCORE(jsonObject.getString("HOSSCORE"));
                        pingJiaList.setREGLEVLNAME(jsonObject.getString("REGLEVLNAME"));
                        pingJiaList.setDEPTNAME(jsonObject.getString("DEPTNAME"));
                        pingJiaList.setDOCTNAME(jsonObject.getString("DOCTNAME"));
                        pingJia_lists.add(pingJiaList);
                    }
                    // An empty array hides the list and shows the empty image; otherwise the list
                    // is shown and the image hidden.
                    pj_list.setVisibility(jsonArray.length() < 1 ? View.GONE : View.VISIBLE);
                    Dnull.setVisibility(jsonArray.length() < 1 ? View.VISIBLE : View.GONE);
                    // A new adapter is built on every reload over the refreshed pingJia_lists.
                    pj_list.setAdapter(new AssessTaskAdapter(PingJia.this, PingJia.this, pingJia_lists, PingJia.this, null));
                } else if (tag == 2) {
                    // 提交成功后重新获取列表
                    GetPingJia();
                }
            } catch (Exception e) {
                Toast.makeText(PingJia.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
