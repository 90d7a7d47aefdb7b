/*
 * Binds each visit record to one row that shows its hospital name, department and date. A row is
 * inflated only when the list view has none to recycle, and each call refills the three text views
 * from the record at that position.
 */
package com.ralbedor.hospital.Activity.LiShi.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.hospital.R;
import com.ralbedor.view.Bean.BingLi_List;

import java.util.ArrayList;

/**
 * 就诊记录：医院、科室、日期
 */
public class LiShiBingLi_Adapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<BingLi_List> list;

    /**
     * The list is held by reference, not copied, so the adapter shows whatever the caller's list
     * holds.
     */
    public LiShiBingLi_Adapter(Context context, Activity activity, ArrayList<BingLi_List> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lishi_bingli_item, parent, false);
        }
        BingLi_List bingLi = list.get(position);
        ((TextView) convertView.findViewById(R.id.bingli_item_spname)).setText(bingLi.getSPNAME());
        ((TextView) convertView.findViewById(R.id.bingli_item_dept)).setText(bingLi.getDeptname());
        ((TextView) convertView.findViewById(R.id.bingli_item_date)).setText(bingLi.getBIZDATE());
        return convertView;
    }
}
