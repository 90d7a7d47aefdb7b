/*
 * Builds, without showing, a dialog that lists a day's registrations. Tapping one saves it as the
 * current registration, passes it to HospitalActivity's static getdata, calls the activity's own
 * getdata, and dismisses the dialog.
 */
package com.ralbedor.hospital.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralbedor.hospital.Activity.HospitalActivity;
import com.ralbedor.hospital.R;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Make_Oppointment;

import java.util.ArrayList;

import main.adapter.JiuZhenNum_Item;

/**
 * 选择就诊号：当天的多个挂号中选择一个，作为当前挂号
 */
public class Dialog_no_list {
    /**
     * activity must be a HospitalActivity because the click handler casts it; the caller shows the
     * returned dialog.
     */
    public static Dialog showSheet(Context context, final Activity activity, final ArrayList<Make_Oppointment> list,
            Make_Oppointment current) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_no_list);
        ListView listView = (ListView) dialog.findViewById(R.id.dialog_no_list);
        listView.setAdapter(new JiuZhenNum_Item(context, activity, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved before the getdata calls, so anything they read from storage already holds
                // the chosen registration.
                PublicMethod.saveObject(PublicData.MAKE_OPPOINTMENT, list.get(position), activity);
                HospitalActivity.getdata(true, list.get(position));
                ((HospitalActivity) activity).getdata();
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
