// Stand-in for the FengMap SDK's entry point (a map renderer): init keeps the application context.
package com.fengmap.android;

import android.content.Context;

public class FMMapSDK {
    private static Context context;

    public static void init(Context application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
