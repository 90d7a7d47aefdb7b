/*
 * Application class that registers a WeChat API client and initializes the map SDK when the app
 * process starts. Its getters and setters read and write objects through PublicMethod.getObject
 * and saveObject, keyed by PublicData constants, with the application as the context. The
 * hospital-details getter first checks an in-memory override field and otherwise falls back to the
 * stored copy. The @Modules names include Hospital and Server, which match the suffixes of the
 * RouterMapping classes.
 */
package com.obvonor.daozhen;

import com.fengmap.android.FMMapSDK;
import com.github.mzule.activityrouter.annotation.Modules;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.IsReg;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.User;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@Modules({"start", "Login", "Setting", "Hospital", "Server"})
public class MyApplication extends BaseApplication {
    public String APP_ID = "YOUR_WECHAT_APP_ID";
    public IWXAPI mWxApi;

    private void registToWX() {
        this.mWxApi = WXAPIFactory.createWXAPI(this, this.APP_ID, false);
        this.mWxApi.registerApp(this.APP_ID);
    }

    private Hospital_XQ spAppInfoBean;

    public Hospital_XQ getSpAppInfoBean() {
        // While no override is set, each call reads the stored copy again. Passing null to the
        // setter restores this fallback.
        return spAppInfoBean != null ? spAppInfoBean : getAppInfoBean();
    }

    public void setSpAppInfoBean(Hospital_XQ appInfo) {
        this.spAppInfoBean = appInfo;
    }

    public Hospital_XQ getAppInfoBean() {
        return (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
    }

    public Hospital getCurrentHospitalBean() {
        return (Hospital) PublicMethod.getObject(PublicData.HOSPITAL, this);
    }

    public void setCurrentHospitalBean(Hospital hospital) {
        PublicMethod.saveObject(PublicData.HOSPITAL, hospital, this);
    }

    public Hospital getHospitalBean() {
        // Returns exactly what getCurrentHospitalBean returns.
        return getCurrentHospitalBean();
    }

    public Make_Oppointment getCurrentHisRegisterBean() {
        return (Make_Oppointment) PublicMethod.getObject(PublicData.MAKE_OPPOINTMENT, this);
    }

    public void setCurrentHisRegisterBean(Make_Oppointment registration) {
        PublicMethod.saveObject(PublicData.MAKE_OPPOINTMENT, registration, this);
    }

    public User getUserInfoBean() {
        return (User) PublicMethod.getObject(PublicData.USER, this);
    }

    public String getIsYuYue() {
        // Both IsReg getters read the stored object again on every call and cast it without
        // checking it first.
        return ((IsReg) PublicMethod.getObject(PublicData.IS, this)).getIs();
    }

    public String getIsYuYue_Message() {
        return ((IsReg) PublicMethod.getObject(PublicData.IS, this)).getMessage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every application start, before the map SDK is initialized.
        registToWX();
        FMMapSDK.init(this);
    }
}
