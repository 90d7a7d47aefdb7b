/*
 * Shows server replies and errors as short toasts. The static reply method turns a response
 * Message into JSON, returning it on success and toasting the error otherwise; the handler
 * instance toasts any text a message carries.
 */
package com.ralbedor.service.Servier;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 在主线程提示 msg.obj
 */
public class MsgHandler extends Handler {
    private final Activity activity;

    public MsgHandler(Activity activity) {
        // Bound to the main looper, so messages sent from worker threads toast on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * 接口返回的 {isOK, ErrorMsg, RstData}：请求失败（tag -1）、无法解析或 isOK 为 false 时提示并返回 null
     */
    public static JSONObject reply(Activity activity, Message msg) {
        String failure = "网络异常";
        if (msg.what != -1) {
            try {
                JSONObject reply = new JSONObject((String) msg.obj);
                // Only the exact string false counts as failure; a missing isOK key throws and
                // shows the generic network message.
                if (!reply.getString("isOK").equals("false")) {
                    return reply;
                }
                failure = reply.getString("ErrorMsg");
            } catch (Exception e) {
                failure = "网络异常";
            }
        }
        Toast.makeText(activity, failure, Toast.LENGTH_SHORT).show();
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null) {
            Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
        }
    }
}
