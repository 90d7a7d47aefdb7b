/*
 * Shows the pre-visit form in PublicData.currentYuZhenDanCode and submits it. onCreate requests
 * the template's questions with tag 0. For each question, handler1 adds a label and an empty
 * EditText and records its code. Submit() posts the codes with the typed answers with tag 1.
 * handler1 tells the two replies apart by msg.what and answers the submit reply with result 2 and
 * finish().
 */
package com.example.daozhen_ggl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonor.daozhen.MyApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.MsgHandler;
import com.ralbedor.service.Servier.ServiceCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预诊单：取当前预诊单模板（PublicData.currentYuZhenDanCode）的问题，填写后提交，返回结果 2
 */
public class Sec_JsonToMoBan extends Activity implements ServiceCallBack {
    private MyApplication app;
    private LinearLayout questions;
    /**
     * codes and answers are parallel lists: entry i of each belongs to the same question.
     */
    private final ArrayList<String> codes = new ArrayList<>();
    private final ArrayList<EditText> answers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sec_jsontomoban);
        app = (MyApplication) getApplication();
        questions = (LinearLayout) findViewById(R.id.moban_questions);
        ((TextView) findViewById(R.id.moban_name)).setText(PublicData.currentYuZhenDanCode.getAdv_NAME());
        findViewById(R.id.moban_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.moban_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Submit();
            }
        });
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/BizHospNew/GetPerClinicTemContent?spcode="
                + app.getCurrentHospitalBean().getSPCode() + "&Adv_FT_GUID=" + PublicData.currentYuZhenDanCode.getAdv_FT_GUID();
        // Tag 0 marks the question-loading reply in handler1.
        publicLinkService.tag = 0;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    /**
     * Builds an array with one entry per question, such as [{"Code":"Q1","Answer":"no"}], and
     * posts it as Answers. If pressed before the questions arrive, it sends "[]".
     */
    private void Submit() {
        try {
            JSONArray filled = new JSONArray();
            for (int i = 0; i < codes.size(); i++) {
                filled.put(new JSONObject().put("Code", codes.get(i)).put("Answer", answers.get(i).getText().toString()));
            }
            DaoZhenService publicLinkService = new DaoZhenService();
            publicLinkService.methodNameString = "api/BizHospNew/SubmitPerClinic";
            publicLinkService.map.put("spcode", app.getCurrentHospitalBean().getSPCode());
            publicLinkService.map.put("BizCode", app.getCurrentHisRegisterBean().getCLINIC_CODE());
            publicLinkService.map.put("Adv_FT_GUID", PublicData.currentYuZhenDanCode.getAdv_FT_GUID());
            publicLinkService.map.put("Answers", filled.toString());
            // Tag 1 routes the reply to the branch that closes the screen.
            publicLinkService.tag = 1;
            publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
            publicLinkService.LinkPostHosService(this, this, this);
        } catch (Exception e) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject reply = MsgHandler.reply(Sec_JsonToMoBan.this, msg);
            if (reply == null) {
                return;
            }
            try {
                // Each question reply appends rows rather than replacing them. A second reply
                // would add the questions again.
                if (msg.what == 0) {
                    JSONArray rows = new JSONArray(reply.getString("RstData"));
                    for (int i = 0; i < rows.length(); i++) {
                        TextView question = new TextView(Sec_JsonToMoBan.this);
                        question.setText(rows.getJSONObject(i).getString("Question"));
                        EditText answer = new EditText(Sec_JsonToMoBan.this);
                        // Each question label goes in first and its input box below it. The views
                        // alternate label, input, label, input.
                        questions.addView(question);
                        questions.addView(answer);
                        // Codes are recorded in the order the inputs are added, which keeps them
                        // matched to answers by index.
                        codes.add(rows.getJSONObject(i).getString("Code"));
                        answers.add(answer);
                    }
                } else if (msg.what == 1) {
                    // Result 2 tells the caller that the form was submitted.
                    setResult(2);
                    finish();
                }
            } catch (Exception e) {
                Toast.makeText(Sec_JsonToMoBan.this, "网络异常", Toast.LENGTH_SHORT).show();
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
