/*
 * Fills rows of the daozhens_new_quyao_item layout from a list of HisRecipeDetail records. Each
 * row shows the item name, FREQUENCY_NAME, the dose joined with its unit, USAGE_NAME, and a label
 * chosen from STATUS. The row's TextViews are cached in a ViewTag kept as the row's tag. Every
 * field is rewritten on each call, so a recycled row carries nothing over from its last position.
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

public class DZ_YaoPinAdpter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor argument, so the adapter shares the caller's list rather than
	 * copying it.
	 */
	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();
	private Context mContext;

	public DZ_YaoPinAdpter(Context pContext,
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag viewTag;
		if (convertView == null) {
			viewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.daozhens_new_quyao_item,
					null);
			viewTag.name = (TextView) convertView.findViewById(R.id.quyao_name);
			viewTag.pinci = (TextView) convertView
					.findViewById(R.id.quyao_pinci);
			viewTag.yongliang = (TextView) convertView
					.findViewById(R.id.quyao_yongfa);
			viewTag.fanqianhou = (TextView) convertView
					.findViewById(R.id.quyao_time);
			viewTag.zhuangtai = (TextView) convertView
					.findViewById(R.id.quyao_zhuangtai);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}

		viewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
		viewTag.pinci.setText(mHisRecipeList.get(position).getFREQUENCY_NAME());
		// Dose and unit are joined with no separator, so dose "2" with unit "mg" shows as "2mg".
		// When both getters return strings, a null part appears as the text null.
		viewTag.yongliang.setText(mHisRecipeList.get(position).getONCE_DOSE()
				+ mHisRecipeList.get(position).getONCE_UNIT());
		viewTag.fanqianhou.setText(mHisRecipeList.get(position).getUSAGE_NAME());

		// Status "0" and "1" share one label, while "2" and "3" each have their own; any other
		// status shows none. A null status throws on equals.
		String zhuangtai = mHisRecipeList.get(position).getSTATUS();
		if (zhuangtai.equals("0")) {
			viewTag.zhuangtai.setText("未取");
		} else if (zhuangtai.equals("1")) {
			viewTag.zhuangtai.setText("未取");
		} else if (zhuangtai.equals("2")) {
			viewTag.zhuangtai.setText("已取");
		} else if (zhuangtai.equals("3")) {
			viewTag.zhuangtai.setText("作废");
		} else {
			// An empty label is set rather than skipped so a recycled row does not keep the
			// previous row's status text.
			viewTag.zhuangtai.setText("");
		}

		return convertView;
	}

	class ViewTag {
		private TextView name, pinci, yongliang, fanqianhou, zhuangtai;

	}
}
