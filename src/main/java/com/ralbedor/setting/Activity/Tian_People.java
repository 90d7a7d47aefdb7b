/*
 * Collects a name and an ID number, checks them locally, and posts them to the
 * "MobileAPIs/api/AuthApi/AddRelateUser" method through DaoZhenService. The submit button calls
 * checkEdit and, only when it passes, GetDatas, which sends the request with tag 0 and this
 * activity as callback. onCallBack forwards the reply string and tag to handler1 as a Message,
 * where the reply is read as JSON. A tag of -1 or any exception shows a network error toast, an
 * "isOK" of "false" shows the server's ErrorMsg, and success on tag 0 returns
 * PublicData.RESULT_CODE_1 and closes the screen.
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.setting.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Tian_People extends Activity implements ServiceCallBack{

    private ImageView back;
    private EditText name;
    private EditText idcard;
    private Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tian_people);
        BaseApplication.getIns().addActivity(this);
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkEdit()){
                    GetDatas();
                }
            }
        });
    }

    private void init() {
        back = (ImageView) findViewById(R.id.tian_back);
        name = (EditText) findViewById(R.id.tian_name);
        idcard = (EditText) findViewById(R.id.tian_idcard);
        submit = (Button) findViewById(R.id.tian_sub);
    }

    /**
     * Returns true only when the trimmed name is non-empty and the trimmed ID passes both the
     * format check and the month/day check; the first failing test in the chain below decides
     * which toast is shown.
     */
    private boolean checkEdit(){
        boolean flag=false;

        //身份证验证
        String idNumReg = "^(\\d{15}$|^\\d{18}$|^\\d{17}(\\d|X|x))$";
        // Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by X or x; the whole
        // trimmed text must match, since matches() is used rather than find().
        Pattern idNumPattern = Pattern.compile(idNumReg);
        String idNumStr = idcard.getText().toString().trim();
        Matcher idNumMatcher = idNumPattern.matcher(idNumStr);
        boolean SFzcheng = idNumMatcher.matches();
        // Stays false whenever the format check fails, so a malformed number is reported by the
        // date branch below with the invalid-ID toast.
        boolean SFzjwdate = false;

        if (SFzcheng){
            //验证合法的生日日期 ？
            // An 18-digit number holds yyyyMMdd after the six-digit area code, a 15-digit one yyMMdd.
            String birthDateReg = idNumStr.length() == 15 ? "\\d{6}(\\d{2})(\\d{2})(\\d{2}).*" : "\\d{6}(\\d{4})(\\d{2})(\\d{2}).*";
            Pattern brithDatePattern = Pattern.compile(birthDateReg);
            Matcher brithdayMatcher = brithDatePattern.matcher(idNumStr);
            // Only upper bounds are checked: for "123456199013011234" group 2 is "13", which is
            // over 12, so SFzjwdate stays false; "123456199001311234" gives month 01 and day 31
            // and passes.
            if (brithdayMatcher.find()){
                String month = brithdayMatcher.group(2);
                String day = brithdayMatcher.group(3);
                if (Integer.parseInt(month) > 12|| Integer.parseInt(day)>31) {
                    SFzjwdate = false;
                }else {
                    SFzjwdate = true;
                }
            }
        }


        // An empty ID field fails the regex, so with a non-empty name it gets the invalid-ID toast
        // from the date branch rather than the empty-ID message.
        if(name.getText().toString().trim().equals("")){
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        }else if(!SFzjwdate){
            Toast.makeText(this,"请输入有效身份证号",Toast.LENGTH_SHORT).show();
        }else if (!SFzcheng){
            Toast.makeText(this,"请输入有效身份证号",Toast.LENGTH_SHORT).show();
        }else if(idcard.getText().toString().trim().equals("")){
            Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
        }else if(idcard.getText().toString().trim().length()!=18 && idcard.getText().toString().trim().length()!=15 ){
            Toast.makeText(this, "身份证号十八位或十五位", Toast.LENGTH_SHORT).show();
        }else{
            flag=true;
        }

        return flag;
    }

    private void GetDatas(){
        // mobilePhone is sent as an empty string; name and idcard are sent as typed, untrimmed,
        // although validation used the trimmed text.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobilePhone", "");
        map.put("realname", name.getText().toString());
        map.put("idcard", idcard.getText().toString());

        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/AddRelateUser";
        publicLinkService.map = map;
        // Tag 0 comes back through onCallBack and is what selects the success branch in handler1.
        publicLinkService.tag = 0;
        publicLinkService.LinkPostWebCenterService(this, this, Tian_People.this);
    }
    @Override
    public void onCallBack(String returnValue, int tag) {
        // handler1 was built with the looper of the thread that created this activity, so the
        // toasts and finish in handleMessage run there whatever thread calls onCallBack.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    Handler handler1 = new Handler() {
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + " " + returnValue);
                // A tag of -1 marks a failed request; its reply is not parsed.
                if (tag == -1) {
                    Toast.makeText(Tian_People.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    JSONTokener jsonributokenr = new JSONTokener(returnValue);
                    JSONObject jsonObject = (JSONObject) jsonributokenr.nextValue();

                    String isOK = jsonObject.getString("isOK");
                    String ErrorMsg = jsonObject.getString("ErrorMsg");
                    // The value is discarded, but getString throws JSONException when "RstData" is
                    // missing, which sends the reply to the network error toast.
                    jsonObject.getString("RstData");
                    if (isOK.equals("false")) {
                        Toast.makeText(Tian_People.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (tag == 0) {
                            Intent intent = getIntent();
                            // Hands the launching intent back with PublicData.RESULT_CODE_1 to the
                            // screen that started this one for a result.
                            setResult(PublicData.RESULT_CODE_1, intent);
                            BaseApplication.getIns().finishActivity();
                        }
                    }
                }
            } catch (Exception e) {
                // Reached on any JSONException, on a reply whose top-level value is not an object
                // (ClassCastException), or on any other exception while handling the reply.
                Toast.makeText(Tian_People.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
