/*
 * Fills rows of the du_jiaofei_item layout from HisRecipeDetail records, showing name, QTY,
 * UNIT_PRICE and PAY_COST as text plus a charge-state label from CHARGE_FLAG. Row views are cached
 * in a ViewTag on the row's tag, and every field is rewritten on each bind.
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

public class JiaoFeiAdpters extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();
	private Context mContext;

	public JiaoFeiAdpters(Context pContext,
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
			convertView = mInflater.inflate(R.layout.du_jiaofei_item,null);
			viewTag.name = (TextView) convertView.findViewById(R.id.du_jiaofei_item_name);
			viewTag.num = (TextView) convertView.findViewById(R.id.du_jiaofei_item_num);
			viewTag.danjia = (TextView) convertView.findViewById(R.id.du_jiaofei_item_danjia);
			viewTag.zhongjia = (TextView) convertView.findViewById(R.id.du_jiaofei_item_zongjia);
			viewTag.zhuangtai = (TextView) convertView.findViewById(R.id.du_jiaofei_item_zhuangtai);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}

		viewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
		// Concatenating with a string literal turns each value into a String, so setText receives
		// text even when a getter returns a number. An int passed directly would pick the
		// setText(int) overload, which treats it as a resource id.
		viewTag.num.setText(""+mHisRecipeList.get(position).getQTY());
		viewTag.danjia.setText(""+mHisRecipeList.get(position).getUNIT_PRICE());
		viewTag.zhongjia.setText(""+mHisRecipeList.get(position).getPAY_COST());

		// CHARGE_FLAG "0" and "1" get distinct labels, and any other value shows "-". A null flag
		// throws on equals.
		String zhaungtais = mHisRecipeList.get(position).getCHARGE_FLAG();
		if (zhaungtais.equals("0")) {
			viewTag.zhuangtai.setText("未缴");
		} else if (zhaungtais.equals("1")) {
			viewTag.zhuangtai.setText("已缴");
		} else{
			viewTag.zhuangtai.setText("-");
		}

		return convertView;
	}

	class ViewTag {
		private TextView name,num,danjia,zhongjia, zhuangtai;
	}

}
