/*
 * Builds a prompt dialog from values stored before it is shown. The setters only fill fields, and
 * onCreate reads them once to fill the title, the message and the two buttons. A button whose
 * listener was never set is hidden, so calling only setYesOnclickListener gives a one-button
 * dialog. Setters called after the dialog has been created do not change what is on screen.
 */
package com.ralbedor.view.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvonor.daozhen.R;

/**
 * 提示框：标题、内容、确定和取消按钮；没有设置监听的按钮不显示
 */
public class MyDialog extends Dialog {
    private String title = "提示";
    private String message = "";
    private String yesText;
    private String noText;
    private onYesOnclickListener yesListener;
    private onNoOnclickListener noListener;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public MyDialog(Context context) {
        super(context);
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog's setTitle(CharSequence); a
     * String argument picks this version, which only stores the text for onCreate.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        this.yesText = text;
        this.yesListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        this.noText = text;
        this.noListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        Button yes = (Button) findViewById(R.id.dialog_yes);
        Button no = (Button) findViewById(R.id.dialog_no);
        if (yesListener == null) {
            yes.setVisibility(View.GONE);
        } else {
            yes.setText(yesText);
            // The click only calls the listener; dismissing the dialog is left to the listener.
            yes.setOnClickListener(v -> yesListener.onYesClick());
        }
        if (noListener == null) {
            no.setVisibility(View.GONE);
        } else {
            no.setText(noText);
            no.setOnClickListener(v -> noListener.onNoClick());
        }
    }
}
