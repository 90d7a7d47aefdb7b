/*
 * Logs the user in and then loads the hospital setup in two chained requests. Login checks both
 * fields and posts phone and password with tag 0. On success handler saves the token, sets it as
 * DaoZhenService.Head and stores the user, then GetAppInfo requests SPCODE's app info with tag 1.
 * That reply is stored as the Hospital_XQ other screens read, the hospital home opens through the
 * router, and this screen closes. Every reply reaches handler on the UI thread through onCallBack.
 */
package com.ralbedor.login.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.ralbedor.login.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.User;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 登录：手机号和密码，成功后保存令牌、用户和本院(WXFY)的院区信息，进入医院首页
 */
@Router("LogRegActivity")
public class LogRegActivity extends Activity implements ServiceCallBack {
    /**
     * Fixed hospital code sent to SPAppInfo; every login loads this same hospital.
     */
    private static final String SPCODE = "WXFY";
    private EditText phone;
    private EditText password;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String returnValue = (String) msg.obj;
            // Tag -1 is treated as a network failure and gets a toast before anything is parsed.
            if (msg.what == -1) {
                Toast.makeText(LogRegActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject reply = new JSONObject(returnValue);
                // With isOK false the flow stops and shows the server's ErrorMsg. For tag 0 this
                // means no token is saved and GetAppInfo is never sent.
                if (!reply.getBoolean("isOK")) {
                    Toast.makeText(LogRegActivity.this, reply.getString("ErrorMsg"), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject rstData = reply.getJSONObject("RstData");
                if (msg.what == 0) {
                    // The token is persisted and put into DaoZhenService.Head before GetAppInfo,
                    // so Head already holds it when the next request is built.
                    String token = rstData.getString("Token");
                    PublicMethod.saveObject(PublicData.HEADSTRING, token, LogRegActivity.this);
                    DaoZhenService.Head = token;
                    JSONObject userJson = rstData.getJSONObject("User");
                    User user = new User();
                    user.setName(userJson.getString("Name"));
                    user.setIdcard(userJson.getString("IDCard"));
                    user.setTelephone(userJson.getString("Phone"));
                    PublicMethod.saveObject(PublicData.USER, user, LogRegActivity.this);
                    // The second request is sent only after the user is stored, so a tag 1 reply
                    // always follows a saved user.
                    GetAppInfo();
                } else if (msg.what == 1) {
                    Hospital_XQ sp = new Hospital_XQ();
                    sp.setBaseUrl(rstData.getString("BaseUrl"));
                    sp.setSPAppMenuVer(rstData.getString("SPAppMenuVer"));
                    sp.setSPCode(rstData.getString("SPCode"));
                    sp.setSPName(rstData.getString("SPName"));
                    sp.setSPNavPkgVer(rstData.getString("SPNavPkgVer"));
                    sp.setDataFilePath(rstData.getString("DataFilePath"));
                    sp.setDeptInfoFilePath(rstData.getString("DeptInfoFilePath"));
                    sp.setDeptInfoVer(rstData.getString("DeptInfoVer"));
                    sp.setDocInfoFilePath(rstData.getString("DocInfoFilePath"));
                    sp.setDocInfoVer(rstData.getString("DocInfoVer"));
                    sp.setMapFilePath(rstData.getString("MapFilePath"));
                    sp.setResType(rstData.getString("ResType"));
                    sp.setSP_PayType(rstData.getString("SP_PayType"));
                    // configlist is optional. When it is missing or not an array the loop runs
                    // zero times and the bean's configlist stays as built.
                    JSONArray configs = rstData.optJSONArray("configlist");
                    for (int i = 0; configs != null && i < configs.length(); i++) {
                        JSONObject config = configs.getJSONObject(i);
                        sp.getConfiglist().put(config.getString("key"), config.getString("value"));
                    }
                    // Saved before routing; the hospital screens read HOSPITAL_XQ from storage.
                    PublicMethod.saveObject(PublicData.HOSPITAL_XQ, sp, LogRegActivity.this);
                    Routers.open(LogRegActivity.this, "mandala://HospitalActivity");
                    // Closes the most recently added activity. The routed screen is created only
                    // after this message is handled, so that is normally this one.
                    BaseApplication.getIns().finishActivity();
                }
            } catch (Exception e) {
                // Malformed JSON or a missing field lands here, with the same toast as a network
                // failure.
                Toast.makeText(LogRegActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logreg);
        BaseApplication.getIns().addActivity(this);
        phone = (EditText) findViewById(R.id.login_phone);
        password = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
    }

    private void Login() {
        String phoneText = phone.getText().toString().trim();
        String passwordText = password.getText().toString();
        // The phone is trimmed before the empty check but the password is not, so a password of
        // only spaces passes.
        if (phoneText.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (passwordText.equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        DaoZhenService publicLinkService = new DaoZhenService();
        // Login uses the web-center POST with map as its payload; GetAppInfo uses the web-center
        // GET.
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/Login";
        publicLinkService.map.put("Phone", phoneText);
        publicLinkService.map.put("PassWord", passwordText);
        publicLinkService.tag = 0;
        publicLinkService.LinkPostWebCenterService(this, this, this);
    }

    private void GetAppInfo() {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + SPCODE;
        publicLinkService.tag = 1;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Hands every reply, with its tag, to handler so parsing, saving and toasts run on the UI
        // thread.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler.sendMessage(message);
    }
}
