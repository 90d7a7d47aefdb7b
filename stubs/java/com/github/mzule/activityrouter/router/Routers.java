// Stand-in for the ActivityRouter library's Routers (not served by a registry). The route table is
// filled once, from the modules named by the Application's @Modules, by calling each
// RouterMapping_<module>.map(); open(context, "mandala://Name") starts the Activity mapped to Name.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.github.mzule.activityrouter.annotation.Modules;

import java.util.HashMap;
import java.util.Map;

public class Routers {
    private static final Map<String, Class<? extends Activity>> routes = new HashMap<>();
    private static boolean ready;

    public static void map(String name, Class<? extends Activity> activity, Object invoker, ExtraTypes extraTypes) {
        routes.put(name, activity);
    }

    private static synchronized void setUp(Context context) {
        if (ready) {
            return;
        }
        ready = true;
        Modules modules = context.getApplicationContext().getClass().getAnnotation(Modules.class);
        if (modules == null) {
            return;
        }
        for (String module : modules.value()) {
            try {
                Class.forName(Routers.class.getPackage().getName() + ".RouterMapping_" + module)
                        .getMethod("map").invoke(null);
            } catch (ClassNotFoundException e) {
                // a module that is not in this build has no routes
            } catch (Exception e) {
                throw new IllegalStateException("RouterMapping_" + module, e);
            }
        }
    }

    public static boolean open(Context context, String url) {
        setUp(context);
        String name = url.substring(url.indexOf("://") + 3);
        Class<? extends Activity> activity = routes.get(name);
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(context, activity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
