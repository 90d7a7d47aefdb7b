/*
 * Settings screen that shows the saved user's name and the app version, with back and logout
 * buttons. Logout deletes the saved token and user files, clears the token held in
 * DaoZhenService.Head, opens the login route through the router and then calls BaseApplication's
 * exitApp.
 */
package com.ralbedor.setting.Activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.setting.R;
import com.ralbedor.view.Bean.User;

/**
 * 设置：当前用户、版本号，退出登录
 */
@Router("Setting_Install")
public class Setting_Install extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_install);
        BaseApplication.getIns().addActivity(this);
        // Null when no user file exists, for example after logout; the name field is then blank.
        User user = (User) PublicMethod.getObject(PublicData.USER, this);
        ((TextView) findViewById(R.id.setting_user)).setText(user == null ? "" : user.getName());
        // getPackageInfo declares a checked exception even for the app's own package; on failure
        // the version field stays empty.
        try {
            ((TextView) findViewById(R.id.setting_version)).setText(
                    "版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ((TextView) findViewById(R.id.setting_version)).setText("");
        }
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        findViewById(R.id.setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These file names match the ones Peoples_List writes through
                // PublicMethod.saveObject, so both saved values are removed.
                deleteFile(PublicData.HEADSTRING);
                deleteFile(PublicData.USER);
                DaoZhenService.Head = "";
                Routers.open(Setting_Install.this, "mandala://LogRegActivity");
                BaseApplication.getIns().exitApp(Setting_Install.this);
            }
        });
    }
}
