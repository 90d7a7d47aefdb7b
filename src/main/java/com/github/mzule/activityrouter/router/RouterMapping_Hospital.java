/*
 * Binds five route names to their activity classes by calling Routers.map once per route. Each
 * call gets the route name, the activity class, a null third argument and its own new ExtraTypes.
 */
package com.github.mzule.activityrouter.router;

import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.hospital.Activity.LiShi.Activity.BingLi;
import com.ralbedor.hospital.Activity.LiShi.Activity.LiShi_BL_Activity;
import com.ralbedor.hospital.Activity.LiShi.Activity.PingJia;
import com.ralbedor.hospital.Activity.YuYueLiShi.Activity.MyRegActivity;

import java.util.Map;

public final class RouterMapping_Hospital {
    public static final void map() {
        // Stays null throughout, so every ExtraTypes gets a null transfer map. It is reassigned to
        // null before each route only to repeat the same pattern.
        Map<String, String> transfer = null;
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(transfer);
        // Each route gets its own ExtraTypes instance rather than sharing one.
        Routers.map("HospitalActivity", HospitalActivity.class, null, extraTypes);
        transfer = null;
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(transfer);
        Routers.map("BingLi", BingLi.class, null, extraTypes1);
        transfer = null;
        ExtraTypes extraTypes2 = new ExtraTypes();
        extraTypes2.setTransfer(transfer);
        Routers.map("LiShi_BL", LiShi_BL_Activity.class, null, extraTypes2);
        transfer = null;
        ExtraTypes extraTypes3 = new ExtraTypes();
        extraTypes3.setTransfer(transfer);
        Routers.map("PingJia", PingJia.class, null, extraTypes3);
        transfer = null;
        ExtraTypes extraTypes4 = new ExtraTypes();
        extraTypes4.setTransfer(transfer);
        Routers.map("MyRegActivity", MyRegActivity.class, null, extraTypes4);
    }
}
