/*
 * Shows one report's result items. The name and time come from the launching intent, and the same
 * intent's DB, Type and four search keys build a GET query for the current hospital. The reply
 * arrives through onCallBack, which wraps it in a Message for handler1. handleMessage turns the
 * RstData array into one text line per item and shows them in a plain list, or shows a toast if
 * the reply cannot be read.
 */
package com.example.daozhen_ggl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonor.daozhen.MyApplication;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.MsgHandler;
import com.ralbedor.service.Servier.ServiceCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报告详情：按列表传来的报告（库、类型、查询键）取报告的各项结果
 */
public class Sec_ReportDetails extends Activity implements ServiceCallBack {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sec_reportdetails);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.reportdetails_name)).setText(intent.getStringExtra("name"));
        ((TextView) findViewById(R.id.reportdetails_time)).setText(intent.getStringExtra("time"));
        findViewById(R.id.reportdetails_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MyApplication app = (MyApplication) getApplication();
        DaoZhenService publicLinkService = new DaoZhenService();
        // Each intent value is URL-encoded before it is joined into the query, so a space or
        // ampersand in a search key cannot split it into extra parameters; the hospital code is
        // appended as it is.
        publicLinkService.methodNameString = "api/BizHospNew/LoadReportDetail?HospCode=" + app.getCurrentHospitalBean().getSPCode()
                + "&DB=" + PublicMethod.URLEnCoder(intent.getStringExtra("DB"))
                + "&Type=" + PublicMethod.URLEnCoder(intent.getStringExtra("Type"))
                + "&SearchKey1=" + PublicMethod.URLEnCoder(intent.getStringExtra("SearchKey1"))
                + "&SearchKey2=" + PublicMethod.URLEnCoder(intent.getStringExtra("SearchKey2"))
                + "&SearchKey3=" + PublicMethod.URLEnCoder(intent.getStringExtra("SearchKey3"))
                + "&SearchKey4=" + PublicMethod.URLEnCoder(intent.getStringExtra("SearchKey4"));
        // Tag 0 marks the single request this screen sends; onCallBack passes it on as msg.what,
        // but handleMessage does not branch on it.
        publicLinkService.tag = 0;
        publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(this, this, this);
    }

    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When MsgHandler.reply gives null, nothing more is done and the list stays empty.
            JSONObject reply = MsgHandler.reply(Sec_ReportDetails.this, msg);
            if (reply == null) {
                return;
            }
            try {
                JSONArray rows = new JSONArray(reply.getString("RstData"));
                ArrayList<String> lines = new ArrayList<>();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Each row becomes "ItemName  Result Unit  (Range)", so WBC, 5.2, 10^9/L and
                    // 3.5-9.5 give "WBC  5.2 10^9/L  (3.5-9.5)". If any row lacks one of the four
                    // keys, the whole list is dropped in favour of the toast.
                    lines.add(row.getString("ItemName") + "  " + row.getString("Result") + " " + row.getString("Unit")
                            + "  (" + row.getString("Range") + ")");
                }
                ((ListView) findViewById(R.id.reportdetails_list)).setAdapter(
                        new ArrayAdapter<>(Sec_ReportDetails.this, android.R.layout.simple_list_item_1, lines));
            } catch (Exception e) {
                Toast.makeText(Sec_ReportDetails.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Wraps the raw reply and its tag in a Message so that the view work happens in handler1
        // rather than inside the callback.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }
}
