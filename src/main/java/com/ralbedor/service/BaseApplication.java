/*
 * Holds the application singleton and a stack of open activities that screens push in onCreate.
 * finishActivity pops and finishes the newest, and exitApp finishes them all. A lifecycle callback
 * drops each destroyed activity so the stack never keeps dead screens. It also creates one shared
 * Volley request queue on first use.
 */
package com.ralbedor.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一管理打开的Activity
 */
public class BaseApplication extends Application {
    private static BaseApplication ins;
    private final List<Activity> activities = new ArrayList<>();
    private RequestQueue requestQueue;

    public static BaseApplication getIns() {
        return ins;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getIns returns null until this has run.
        ins = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            @Override public void onActivityDestroyed(Activity activity) {
                // Also covers screens closed by back or by finish() elsewhere; removing an
                // activity that was never added does nothing.
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    /** 整个程序共用一个Volley请求队列，图片加载不再各自启动分发线程 */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    /** 关闭最后加入的Activity */
    public void finishActivity() {
        Activity last;
        synchronized (activities) {
            if (activities.isEmpty()) {
                return;
            }
            // Removed under the lock but finished outside it. The later destroy callback tries to
            // remove it again, which is then a no-op.
            last = activities.remove(activities.size() - 1);
        }
        last.finish();
    }

    /** 关闭所有Activity，退出程序 */
    public void exitApp(Context context) {
        List<Activity> all;
        synchronized (activities) {
            // Copies and clears under the lock, then finishes the copy, so destroy callbacks fired
            // during finishing cannot change the list being looped over.
            all = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : all) {
            activity.finish();
        }
    }
}
