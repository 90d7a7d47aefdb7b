package com.ralbedor.hospital.Activity.Map.SaoErWeiMa.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;

/**
 * 扫描二维码。Stand-in for the camera scanner (a device): there is no camera here, so the text
 * the code holds is typed in, and returned as SCAN_RESULT as a scan would return it.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        BaseApplication.getIns().addActivity(this);
        final EditText code = (EditText) findViewById(R.id.capture_text);
        findViewById(R.id.capture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("SCAN_RESULT", code.getText().toString());
                setResult(PublicData.RESULT_CODE_1, intent);
                BaseApplication.getIns().finishActivity();
            }
        });
    }
}
