/*
 * Shows the hospital's booking rules, read from the "notice" entry of the app configuration list,
 * with a back button that closes the screen.
 */
package com.example.daozhen_ggl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvonor.daozhen.MyApplication;

/**
 * 预约规则：医院配置中的 notice
 */
public class Sec_ZhuanJiaYuYueGuiZe extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sec_zhuanjiayuyueguize);
        ((TextView) findViewById(R.id.guize_text)).setText(
                ((MyApplication) getApplication()).getAppInfoBean().getConfiglist().get("notice"));
        findViewById(R.id.guize_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
