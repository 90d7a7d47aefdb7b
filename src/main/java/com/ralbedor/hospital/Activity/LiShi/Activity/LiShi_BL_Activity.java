/*
 * Shows a two-tab screen for one hospital: visit records on one tab and evaluation tasks on the
 * other, with submission of an evaluation. init loads the stored Hospital_XQ and the intent
 * extras. A key of "k_history" sets Cen0rHosp true, which sends record and submit requests to the
 * web center instead of the hospital's own base URL. Each request carries a tag (0 records, 1
 * evaluations, 2 submit), which returns through onCallBack to handler1. handler1 parses the reply
 * and fills bingLi_lists or pingJia_lists with a fresh adapter. A successful submit triggers
 * GetPingJia, so the evaluation list reloads.
 */
package com.ralbedor.hospital.Activity.LiShi.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.hospital.Activity.LiShi.Adapter.LiShiBingLi_Adapter;
import main.adapter.AssessTaskAdapter;
import com.ralbedor.hospital.Activity.LiShi.Interface.OnPingJiaSelected;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.BingLi_List;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.PingJiaList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The route name "LiShi_BL" lets the router library open this activity by that name.
 */
@Router("LiShi_BL")
public class LiShi_BL_Activity extends Activity implements ServiceCallBack, OnPingJiaSelected {

    private ImageView back;
    /**
     * Because this field is static, its value is shared by every instance and is overwritten by
     * each init. GetBingLi and onClick both read it to pick the endpoint.
     */
    public static Boolean Cen0rHosp = true;
    private ImageView Dnull;

    private LiShiBingLi_Adapter liShiBingLi_adapter;
    private AssessTaskAdapter pingJia_adapter;

    private ListView bl_listview;
    private ListView pj_listview;

    private TextView bl;
    private TextView pj;
    private TextView spname;

    private View bl_line;
    private View pj_line;

    /**
     * hosp_xq is filled in init and read by GetBingLi and onClick, so init must run before either;
     * onCreate calls it first.
     */
    private Hospital_XQ hosp_xq;

    private ArrayList<BingLi_List> bingLi_lists = new ArrayList<>();
    private ArrayList<PingJiaList> pingJia_lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lishi_bingli);
        BaseApplication.getIns().addActivity(this);// 添加到activity统一管理中
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        //病历 点击操作
        bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen tab gets the title color and a visible underline, the other tab gets
                // the explain color and a hidden one, and then that tab's data is fetched again.
                bl.setTextColor(PublicMethod.GetColor(LiShi_BL_Activity.this, R.color.Text_Title_Color));
                pj.setTextColor(PublicMethod.GetColor(LiShi_BL_Activity.this, R.color.Text_Explain_Color));
                bl_line.setVisibility(View.VISIBLE);
                pj_line.setVisibility(View.INVISIBLE);
                GetBingLi();
            }
        });
        //评价 点击操作
        pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bl.setTextColor(PublicMethod.GetColor(LiShi_BL_Activity.this, R.color.Text_Explain_Color));
                pj.setTextColor(PublicMethod.GetColor(LiShi_BL_Activity.this, R.color.Text_Title_Color));
                bl_line.setVisibility(View.INVISIBLE);
                pj_line.setVisibility(View.VISIBLE);
                GetPingJia();
            }
        });
        // The screen opens on the records tab.
        GetBingLi();
    }

    /**
     * 设置病历
     */
    private void SetBingLi() {
        // A fresh adapter is built on each load and wraps the same bingLi_lists instance.
        liShiBingLi_adapter = new LiShiBingLi_Adapter(this, LiShi_BL_Activity.this, bingLi_lists);
        bl_listview.setAdapter(liShiBingLi_adapter);
    }

    /**
     * 设置评价
     */
    private void SetPingJia() {
        // Passing this activity as the OnPingJiaSelected listener routes the adapter's evaluation
        // submissions to onClick below.
        pingJia_adapter = new AssessTaskAdapter(this, LiShi_BL_Activity.this, pingJia_lists, this, null);
        pj_listview.setAdapter(pingJia_adapter);
    }

    /**
     * 获取就诊记录
     */
    private void GetBingLi() {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.tag = 0;
        // The hospital code is appended to the query unencoded; hosp_xq must be non-null here or
        // this line throws.
        publicLinkService.methodNameString = "api/UHID/GetNavUMIDS?HospCode=" + hosp_xq.getSPCode();
        if (Cen0rHosp) {
            publicLinkService.LinkGetWebCenterService(this, LiShi_BL_Activity.this, this);
        } else {
            // The base URL must be set before LinkGetHosService is called, since this is the only
            // place the hospital route gets it.
            publicLinkService.url = hosp_xq.getBaseUrl();
            publicLinkService.LinkGetHosService(this, LiShi_BL_Activity.this, this);
        }
    }

    /**
     * 获取评价列表
     */
    public void GetPingJia() {
        DaoZhenService publicLinkService = new DaoZhenService();
        // A single request asks for page 1 with pagecount 400; no further pages are ever
        // requested.
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetAssessTaskList?currpage=1&pagecount=400";
        publicLinkService.tag = 1;
        // The evaluation list is always fetched from the web center, whatever Cen0rHosp says.
        publicLinkService.LinkGetWebCenterService(this, LiShi_BL_Activity.this, this);
    }

    /**
     * 初始化代码
     */
    private void init() {
        back = (ImageView) findViewById(R.id.lishi_bingli_back);
        bl = (TextView) findViewById(R.id.lishi_choose_bingli);
        pj = (TextView) findViewById(R.id.lishi_choose_pingjia);
        spname = (TextView) findViewById(R.id.lishi_bingli_name);

        bl_line = (View) findViewById(R.id.choose_bingli_line);
        pj_line = (View) findViewById(R.id.choose_pingjia_line);

        bl_listview = (ListView) findViewById(R.id.lishi_bingli_listview);
        pj_listview = (ListView) findViewById(R.id.lishi_bingli_listview);

        Dnull = (ImageView) findViewById(R.id.lishi_null);
        hosp_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);

        Intent intent = getIntent();
        // getStringExtra returns null when "key" is missing, and the equals call at the check
        // below would then throw a NullPointerException.
        String key = intent.getStringExtra("key");
        String name = intent.getStringExtra("name");

        spname.setText(name);

        // For example, key "k_history" sets Cen0rHosp true; any other non-null key sets it false
        // and routes records to hosp_xq's base URL.
        if (key.equals("k_history")) {
            Cen0rHosp = true;
        } else {
            Cen0rHosp = false;
        }
    }

    /**
     * Runs on the Looper of the thread that built the activity and handles all three request tags.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "; " + returnValue);
                if (tag == -1) {
                    Toast.makeText(LiShi_BL_Activity.this, "网络异常",
                            Toast.LENGTH_SHORT).show();
                    bl_listview.setVisibility(View.GONE);
                    pj_listview.setVisibility(View.GONE);
                    Dnull.setVisibility(View.VISIBLE);
                } else {
                    JSONTokener returnJsonTokener = new JSONTokener(
                            returnValue);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener
                            .nextValue();

                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    // ErrorCode is read for every reply, so a missing ErrorCode key fails even
                    // evaluation and submit replies through the catch.
                    String errorCode = dataJsonObject.getString("ErrorCode");
                    String RstData = dataJsonObject.getString("RstData");

                    // A reply with isOK "false" hides both lists and shows the server's ErrorMsg,
                    // whatever the tag.
                    if (isOK.equals("false")) {
                        bl_listview.setVisibility(View.GONE);
                        pj_listview.setVisibility(View.GONE);
                        Dnull.setVisibility(View.VISIBLE);
                        Toast.makeText(LiShi_BL_Activity.this, ErrorMsg,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Records also need ErrorCode "200". A tag-0 success reply with ErrorCode
                        // "500" matches no branch and leaves the views as they were.
                        if (tag == 0 && errorCode.equals("200")) {
                            bl_listview.setVisibility(View.GONE);
                            pj_listview.setVisibility(View.GONE);
                            JSONArray jsonArray = new JSONArray(RstData);
                            if (jsonArray.length() < 1) {
                                Dnull.setVisibility(View.VISIBLE);
                            } else {
                                bl_listview.setVisibility(View.VISIBLE);
                                Dnull.setVisibility(View.GONE);
                                // Clearing first keeps a reload from appending duplicates.
                                bingLi_lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BingLi_List bingLi_list = new BingLi_List();
                                    // Unlike BingLi, this parser also requires "deptname"; any
                                    // missing key aborts the load through the catch.
                                    bingLi_list.setBIZDATE(jsonObject.getString("BIZDATE"));
                                    bingLi_list.setDATESPAN(jsonObject.getString("DATESPAN"));
                                    bingLi_list.setSPNAME(jsonObject.getString("SPNAME"));
                                    bingLi_list.setType(jsonObject.getString("Type"));
                                    bingLi_list.setUHID(jsonObject.getString("UHID"));
                                    bingLi_list.setUNAME(jsonObject.getString("UNAME"));
                                    bingLi_list.setDate_validated(jsonObject.getString("date_validated"));
                                    bingLi_list.setDeptname(jsonObject.getString("deptname"));
                                    bingLi_lists.add(bingLi_list);
                                }
                                SetBingLi();
                            }
                        } else if (tag == 1) {
                            bl_listview.setVisibility(View.GONE);
                            pj_listview.setVisibility(View.GONE);
                            JSONArray jsonArray = new JSONArray(RstData);
                            if (jsonArray.length() < 1) {
                                Dnull.setVisibility(View.VISIBLE);
                            } else {
                                pj_listview.setVisibility(View.VISIBLE);
                                Dnull.setVisibility(View.GONE);
                                // Old evaluations are dropped before the new page is added.
                                pingJia_lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    PingJiaList pingJiaList = new PingJiaList();
                                    // All nineteen keys must be present in every element, or the
                                    // whole list load fails.
                                    pingJiaList.setASSESSID(jsonObject.getString("ASSESSID"));
                                    pingJiaList.setUGUID(jsonObject.getString("UGUID"));
                                    pingJiaList.setBIZCODE(jsonObject.getString("BIZCODE"));
                                    pingJiaList.setBIZDATE(jsonObject.getString("BIZDATE"));
                                    pingJiaList.setASSCONTENT(jsonObject.getString("ASSCONTENT"));
                                    pingJiaList.setASSTIME(jsonObject.getString("ASSTIME"));
                                    pingJiaList.setDOCSCORE(jsonObject.getString("DOCSCORE"));
                                    pingJiaList.setSTATUS(jsonObject.getString("STATUS"));
                                    pingJiaList.setCREATETIME(jsonObject.getString("CREATETIME"));
                                    pingJiaList.setSPCODE(jsonObject.getString("SPCODE"));
                                    pingJiaList.setSPNAME(jsonObject.getString("SPNAME"));
                                    pingJiaList.setSERSCORE(jsonObject.getString("SERSCORE"));
                                    pingJiaList.setHOSSCORE(jsonObject.getString("HOSSCORE"));
                                    pingJiaList.setREGLEVLCODE(jsonObject.getString("REGLEVLCODE"));
                                    pingJiaList.setREGLEVLNAME(jsonObject.getString("REGLEVLNAME"));
                                    pingJiaList.setDEPTCODE(jsonObject.getString("DEPTCODE"));
                                    pingJiaList.setDEPTNAME(jsonObject.getString("DEPTNAME"));
                                    pingJiaList.setDOCTCODE(jsonObject.getString("DOCTCODE"));
                                    pingJiaList.setDOCTNAME(jsonObject.getString("DOCTNAME"));
                                    pingJia_lists.add(pingJiaList);
                                }
                                SetPingJia();
                            }
                        } else if (tag == 2) {
                            bl_listview.setVisibility(View.GONE);
                            Dnull.setVisibility(View.GONE);
                            if (isOK.equals("true")) {
                                Dnull.setVisibility(View.VISIBLE);
                                Dnull.setVisibility(View.VISIBLE);
                                GetPingJia();
                            } else {
                                Dnull.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(LiShi_BL_Activity.this, "网络异常",
                        Toast.LENGTH_SHORT).show();
            }
        }


    };

    /**
     * 数据返回处理
     */
    @Override
    public void onCallBack(String returnValue, int tag) {
        // The raw reply and its request tag travel together in one Message, so handler1 can tell
        // the three requests apart.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    @Override
    public void onClick(String content, int zhiliang, int taidu, int huanjing, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("assessid", id);
        map.put("asscontent", content);
        map.put("serscore", zhiliang + "");
        map.put("docscore", taidu + "");
        map.put("hosscore", huanjing + "");

        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/SubmitAssessTask";
        publicLinkService.map = map;
        // Tag 2 makes handler1 treat the reply as a submission result.
        publicLinkService.tag = 2;

        // The submission endpoint follows Cen0rHosp, unlike GetPingJia, which always uses the web
        // center.
        if (Cen0rHosp) {
            publicLinkService.LinkPostWebCenterService(this, LiShi_BL_Activity.this, this);
        } else {
            publicLinkService.url = hosp_xq.getBaseUrl();
            publicLinkService.LinkPostHosService(this, LiShi_BL_Activity.this, this);
        }
    }
}
