/*
 * Lets the user pick a navigation point from the cached floors and returns it to the caller.
 * onCreate fills the points and their labels side by side, so a list position indexes both. A tap
 * returns RESULT_CODE_1 with the point id and floor, and back returns RESULT_CODE_0 with no data.
 */
package com.ralbedor.hospital.Activity.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.view.Bean.Map.C_Caches;
import com.ralbedor.view.Bean.Map.C_Floor;
import com.ralbedor.view.Bean.Map.C_Point;

import java.util.ArrayList;

/**
 * 选择地点：按楼层列出导航包中的点，返回所选点的 didian（点）和 louceng（楼层）
 */
public class ChooseMapDept extends Activity {
    private final ArrayList<C_Point> points = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_map_dept);
        BaseApplication.getIns().addActivity(this);
        ArrayList<String> names = new ArrayList<>();
        for (C_Floor floor : C_Caches.Floors) {
            for (C_Point point : floor.Floor_All_Points) {
                points.add(point);
                // Each label is the floor number, "层", two spaces and the point id, as in "3层
                // B12"; the order follows C_Caches.Floors and then each floor's Floor_All_Points.
                names.add(point.C_FloorNum + "层  " + point.C_PointID);
            }
        }
        ListView list = (ListView) findViewById(R.id.choose_map_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("didian", points.get(position).C_PointID);
                // The floor is returned as a string, not an int, so the caller has to read it with
                // getStringExtra.
                intent.putExtra("louceng", String.valueOf(points.get(position).C_FloorNum));
                setResult(PublicData.RESULT_CODE_1, intent);
                BaseApplication.getIns().finishActivity();
            }
        });
        findViewById(R.id.choose_map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the on-screen back button through onBackPressed so that it sets the same
                // cancelled result as the system back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the screen.
        setResult(PublicData.RESULT_CODE_0);
        super.onBackPressed();
    }
}
