/*
 * Builds, without showing, a dialog with the hospital's SPName, SPEDGE and INFOURL text and a
 * close button that dismisses it.
 */
package com.ralbedor.hospital.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbedor.hospital.R;
import com.ralbedor.view.Bean.Hospital;

/**
 * 医院简介：名称、等级和介绍
 */
public class Hosp_Content_Dialog {
    /**
     * The caller must show the returned dialog; activity is not read here.
     */
    public static Dialog showSheet(Context context, Activity activity, Hospital hospital) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.hosp_content_dialog);
        ((TextView) dialog.findViewById(R.id.hosp_content_name)).setText(hospital.getSPName());
        ((TextView) dialog.findViewById(R.id.hosp_content_edge)).setText(hospital.getSPEDGE());
        ((TextView) dialog.findViewById(R.id.hosp_content_text)).setText(hospital.getINFOURL());
        // INFOURL above is set as plain text, so the view shows the string itself and loads no
        // page.
        dialog.findViewById(R.id.hosp_content_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
