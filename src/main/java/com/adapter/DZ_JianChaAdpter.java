/*
 * Fills rows of the daozhens_new_jiancha_item layout from a list of HisRecipeDetail records,
 * showing each record's ITEM_NAME, EXEC_DPNM and a label derived from its STATUS. Child views are
 * looked up once per inflated row and kept in a ViewTag set as the row's tag, so recycled rows are
 * rebound without new lookups.
 */
package com.adapter;

import Bean.HisRecipeDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class DZ_JianChaAdpter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Overwritten by the constructor, so the adapter reads the caller's list directly, and a null
     * list makes getCount throw.
     */
    private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();
    private Context mContext;

    public DZ_JianChaAdpter(Context pContext,
                            ArrayList<HisRecipeDetail> pHisRecipeList) {
        this.mHisRecipeList = pHisRecipeList;
        this.mContext = pContext;
        mInflater = LayoutInflater.from(pContext);
    }

    @Override
    public int getCount() {
        return mHisRecipeList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHisRecipeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag viewTag;
        // A null convertView means the list has no row to recycle, so a new one is inflated and
        // its ViewTag built.
        if (convertView == null) {
            viewTag = new ViewTag();
            convertView = mInflater.inflate(R.layout.daozhens_new_jiancha_item, null);
            viewTag.name = (TextView) convertView.findViewById(R.id.jiancha_name);
            viewTag.keshi = (TextView) convertView.findViewById(R.id.jiancha_keshi);
            viewTag.dengwei = (TextView) convertView.findViewById(R.id.jiancha_dengwei);
            convertView.setTag(viewTag);
        } else {
            viewTag = (ViewTag) convertView.getTag();
        }

        viewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
        viewTag.keshi.setText(mHisRecipeList.get(position).getEXEC_DPNM());
        // STATUS maps to a label. "0" and "1" share the same text, "2" and "3" each get their own,
        // and anything else shows "--". A null status throws NullPointerException on equals.
        String zhuangtai = mHisRecipeList.get(position).getSTATUS();
        if(zhuangtai.equals("0")){
            viewTag.dengwei.setText("未检");
        }else if (zhuangtai.equals("1")){
            viewTag.dengwei.setText("未检");
        }else if (zhuangtai.equals("2")){
            viewTag.dengwei.setText("已检");
        }else if (zhuangtai.equals("3")){
            viewTag.dengwei.setText("作废");
        }else{
            viewTag.dengwei.setText("--");
        }
        return convertView;
    }

    class ViewTag {
        private TextView name, keshi, dengwei;

    }
}
