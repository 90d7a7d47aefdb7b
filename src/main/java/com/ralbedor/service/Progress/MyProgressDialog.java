/*
 * A dialog whose whole content is a spinning ProgressBar; it cannot be cancelled by the user, so
 * the code that shows it must also dismiss it.
 */
package com.ralbedor.service.Progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * 请求中的等待框
 */
public class MyProgressDialog extends Dialog {
    public MyProgressDialog(Context context, Activity activity) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
