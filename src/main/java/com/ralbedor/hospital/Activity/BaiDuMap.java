/*
 * Shows the stored hospital's name and map coordinate. The go button hands a geo URI to whichever
 * app on the phone handles ACTION_VIEW for it, and the back button finishes the screen through
 * BaseApplication, which the screen joins on creation.
 */
package com.ralbedor.hospital.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Hospital;

/**
 * 到医院：医院名称和坐标（MAPCOORDINATE，经度,纬度），交给手机上的地图应用导航
 */
public class BaiDuMap extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidumap);
        BaseApplication.getIns().addActivity(this);
        final Hospital hospital = (Hospital) PublicMethod.getObject(PublicData.HOSPITAL, this);
        ((TextView) findViewById(R.id.baidumap_name)).setText(hospital.getSPName());
        ((TextView) findViewById(R.id.baidumap_coordinate)).setText(hospital.getMAPCOORDINATE());
        findViewById(R.id.baidumap_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getIns().finishActivity();
            }
        });
        findViewById(R.id.baidumap_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MAPCOORDINATE holds longitude and then latitude, but a geo URI wants latitude
                // first, so the halves are swapped: "116.40,39.90" becomes geo:39.90,116.40 with
                // the encoded hospital name as the query.
                String[] lngLat = hospital.getMAPCOORDINATE().split(",");
                Uri geo = Uri.parse("geo:" + lngLat[1] + "," + lngLat[0] + "?q=" + Uri.encode(hospital.getSPName()));
                startActivity(new Intent(Intent.ACTION_VIEW, geo));
            }
        });
    }
}
