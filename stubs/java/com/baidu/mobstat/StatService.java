// Stand-in for Baidu Mobile Statistics' StatService (analytics): page visits are recorded nowhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
