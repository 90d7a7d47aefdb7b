/*
 * Shows the current visit's clinic code as text and as a Code 128 barcode, which barcode() draws
 * into a bitmap; the back button only closes the screen.
 */
package com.example.daozhen_ggl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.obvonor.daozhen.MyApplication;

/**
 * 就诊号条码：当前就诊号的一维码（Code 128），下面是号码，供窗口扫码
 */
public class Sec_ScanCode extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sec_scancode);
        String code = ((MyApplication) getApplication()).getCurrentHisRegisterBean().getCLINIC_CODE();
        ((TextView) findViewById(R.id.scancode_text)).setText(code);
        ((ImageView) findViewById(R.id.scancode_img)).setImageBitmap(barcode(code, 600, 200));
        findViewById(R.id.scancode_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private static Bitmap barcode(String code, int width, int height) {
        // The matrix can come back wider than the requested 600 when the code needs more modules,
        // so the bitmap below is sized from the matrix, not from the requested size.
        BitMatrix matrix = new Code128Writer().encode(code, BarcodeFormat.CODE_128, width, height);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Each set module becomes a black pixel and each other pixel white, with one
                // setPixel call per pixel.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
