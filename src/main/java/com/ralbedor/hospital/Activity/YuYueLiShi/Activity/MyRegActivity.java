/*
 * Shows the user's registrations. onCreate gives an adapter the empty regs list and asks it for
 * the cached list. The static xiugaiUI later pushes a list to whichever instance is current. show
 * copies the list into regs, sets a fresh adapter and switches between the list and the empty
 * view.
 */
package com.ralbedor.hospital.Activity.YuYueLiShi.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.adapter.Sec_GuaHaoLieBiaoAdapter;
import com.github.mzule.activityrouter.annotation.Router;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;

import java.util.ArrayList;

import Bean.GuaHoaJieGuoBean;

/**
 * 我的预约：用户的预约记录，可以取消；取消后列表由 xiugaiUI 刷新
 */
@Router("MyRegActivity")
public class MyRegActivity extends Activity {
    /**
     * Set in onCreate. onDestroy clears it only while it still points at that instance, so an
     * older screen's destroy cannot clear a newer one.
     */
    private static MyRegActivity current;
    private ListView list;
    private View empty;
    private final ArrayList<GuaHoaJieGuoBean> regs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myreg);
        BaseApplication.getIns().addActivity(this);
        current = this;
        list = (ListView) findViewById(R.id.myreg_list);
        empty = findViewById(R.id.myreg_null);
        findViewById(R.id.myreg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        new Sec_GuaHaoLieBiaoAdapter(this, this, regs).GetMyRegCache();
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** 用新的预约列表刷新界面 */
    public static void xiugaiUI(ArrayList<GuaHoaJieGuoBean> list) {
        // Does nothing when no screen is open.
        if (current != null) {
            current.show(list);
        }
    }

    private void show(ArrayList<GuaHoaJieGuoBean> rows) {
        // Copying first keeps this correct even when rows is regs itself, which clear() would
        // otherwise empty.
        ArrayList<GuaHoaJieGuoBean> copy = new ArrayList<>(rows);
        regs.clear();
        regs.addAll(copy);
        list.setAdapter(new Sec_GuaHaoLieBiaoAdapter(this, this, regs));
        list.setVisibility(regs.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(regs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
