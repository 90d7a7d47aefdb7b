package com.obvonor.daozhen;

import com.fengmap.android.FMMapSDK;
import com.github.mzule.activityrouter.annotation.Modules;
import com.ralbedor.service.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * These module names match the RouterMapping_ classes, for example Hospital and Server.
 */
@Modules({"start", "Login", "Setting", "Hospital", "Server"})
public class MyApplication extends BaseApplication {
    public String APP_ID = "YOUR_WECHAT_APP_ID";
    public IWXAPI mWxApi;

    private void registToWX() {
        // The WeChat API object is created and registered before the map SDK starts.
        this.mWxApi = WXAPIFactory.createWXAPI(this, this.APP_ID, false);
        this.mWxApi.registerApp(this.APP_ID);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registToWX();
        FMMapSDK.init(this);
    }
}
