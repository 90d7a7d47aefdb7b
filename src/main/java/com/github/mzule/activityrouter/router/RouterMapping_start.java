/*
 * Registers the route name "StartActivity" with its activity class, passing an ExtraTypes whose
 * transfer map is null.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.b_star.Activity.StartActivity;

import java.util.Map;

/**
 * Maps route names to start screens.
 */
public final class RouterMapping_start {
    public static final void map() {
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("StartActivity", StartActivity.class, null, extraTypes);
    }
}
