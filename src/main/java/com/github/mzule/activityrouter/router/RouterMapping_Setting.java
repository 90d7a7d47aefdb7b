/*
 * Registers two route names, "Setting_Install" and "Peoples_List", each with its own activity
 * class and its own ExtraTypes whose transfer map is null.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.setting.Activity.Peoples_List;
import com.ralbedor.setting.Activity.Setting_Install;

import java.util.Map;

/**
 * Maps route names to settings screens.
 */
public final class RouterMapping_Setting {
    public static final void map() {
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        Routers.map("Setting_Install", Setting_Install.class, null, extraTypes);
        transfer = null;
        // A second ExtraTypes is made for the second route instead of reusing the first one.
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(transfer);
        Routers.map("Peoples_List", Peoples_List.class, null, extraTypes1);
    }
}
