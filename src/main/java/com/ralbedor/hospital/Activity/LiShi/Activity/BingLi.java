/*
 * Shows the current user's list of visit records, fetched from the web center service. onCreate
 * binds the views and starts GetBingLi with tag 0. The service answers through onCallBack, which
 * forwards the raw string and tag to handler1. handler1 parses the JSON envelope, refills
 * bingLi_lists and attaches a new adapter through SetBingLi. On a network error, a failed result
 * or an empty array it shows the Dnull placeholder instead.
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
import com.ralbedor.hospital.Activity.LiShi.Adapter.LiShiBingLi_Adapter;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.BingLi_List;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The route name "BingLi" lets the router library open this activity by that name.
 */
@Router("BingLi")
public class BingLi extends Activity implements ServiceCallBack {
    private ImageView back;
    private ListView bl_list;
    private ImageView Dnull;
    private LiShiBingLi_Adapter liShiBingLi_adapter;
    /**
     * This one list instance is refilled by handler1 and handed to each adapter that SetBingLi
     * builds.
     */
    private ArrayList<BingLi_List> bingLi_lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bingli);
        // Registering here is what lets the back button's finishActivity call on the same
        // application object act on this screen.
        BaseApplication.getIns().addActivity(this);// 添加到activity统一管理中
        back = (ImageView) findViewById(R.id.bingli_back);
        Dnull = (ImageView) findViewById(R.id.bingli_null);
        bl_list = (ListView) findViewById(R.id.bingli_list);
        // The request starts only after the views are bound, because the response handler writes
        // to bl_list and Dnull.
        GetBingLi();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
    }

    /**
     * 设置病历
     */
    private void SetBingLi() {
        // A fresh adapter is built on every successful load rather than notifying an old one; it
        // wraps the same bingLi_lists object.
        liShiBingLi_adapter = new LiShiBingLi_Adapter(this, BingLi.this, bingLi_lists);
        bl_list.setAdapter(liShiBingLi_adapter);

    }

    /**
     * 获取就诊记录
     */
    private void GetBingLi() {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/LifeTime/GetNavUMIDS";
        // Tag 0 comes back unchanged in onCallBack and selects the record-parsing branch in
        // handler1.
        publicLinkService.tag = 0;
        publicLinkService.LinkGetWebCenterService(this, BingLi.this,
                this);
    }

    /**
     * 数据返回处理
     */
    @Override
    public void onCallBack(String returnValue, int tag) {
        // Parsing and view changes are handed to handler1, so they run on the thread whose Looper
        // handler1 was bound to.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    /**
     * Created without a Looper argument, this Handler binds to the Looper of the thread that
     * constructs the activity.
     */
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "; " + returnValue);
                // Tag -1 is treated as a network failure: the list is hidden and the placeholder
                // is shown.
                if (tag == -1) {
                    Toast.makeText(BingLi.this, "网络异常",
                            Toast.LENGTH_SHORT).show();
                    bl_list.setVisibility(View.GONE);
                    Dnull.setVisibility(View.VISIBLE);
                } else {
                    // If the top-level JSON value is not an object, the cast throws and the catch
                    // below shows the network-error toast.
                    JSONTokener returnJsonTokener = new JSONTokener(
                            returnValue);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener
                            .nextValue();

                    // getString throws when a key is absent, so isOK, ErrorMsg and RstData must
                    // all be present even though ErrorMsg is used only on failure.
                    String isOK = dataJsonObject.getString("isOK");
                    String ErrorMsg = dataJsonObject.getString("ErrorMsg");
                    String RstData = dataJsonObject.getString("RstData");

                    if (isOK.equals("false")) {
                        bl_list.setVisibility(View.GONE);
                        Dnull.setVisibility(View.VISIBLE);
                        Toast.makeText(BingLi.this, ErrorMsg,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (tag == 0) {
                            // The list is hidden first; for RstData "[]" the length is 0, so only
                            // Dnull becomes visible.
                            bl_list.setVisibility(View.GONE);
                            JSONArray jsonArray = new JSONArray(RstData);
                            if (jsonArray.length() < 1) {
                                Dnull.setVisibility(View.VISIBLE);
                            } else {
                                bl_list.setVisibility(View.VISIBLE);
                                Dnull.setVisibility(View.GONE);
                                // Clearing before refilling keeps a repeated load from duplicating
                                // rows.
                                bingLi_lists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    BingLi_List bingLi_list = new BingLi_List();
                                    // Each of these keys is required; one missing key throws, the
                                    // catch shows a toast, and SetBingLi is never reached.
                                    bingLi_list.setBIZDATE(jsonObject.getString("BIZDATE"));
                                    bingLi_list.setDATESPAN(jsonObject.getString("DATESPAN"));
                                    bingLi_list.setSPNAME(jsonObject.getString("SPNAME"));
                                    bingLi_list.setType(jsonObject.getString("Type"));
                                    bingLi_list.setUHID(jsonObject.getString("UHID"));
                                    bingLi_list.setUNAME(jsonObject.getString("UNAME"));
                                    bingLi_list.setDate_validated(jsonObject.getString("date_validated"));
                                    bingLi_lists.add(bingLi_list);
                                }
                                SetBingLi();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Toast.makeText(BingLi.this, "网络异常",
                        Toast.LENGTH_SHORT).show();
            }
        }


    };
}
