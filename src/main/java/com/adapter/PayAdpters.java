/*
 * Lists payment modes from PayBean records as rows of the pay_item layout, each with an icon
 * chosen from the mode code, the mode name, and a radio-style marker. The caller sets the chosen
 * position with setSelectItem. getView then gives that row the danxuan1 background and every other
 * row danxuan2.
 */
package com.adapter;

import com.ralbedor.view.Bean.PayBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class PayAdpters extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<PayBean> PaybeanList = new ArrayList<PayBean>();
	private Context mContext;
	/**
	 * Position of the marked row. -1 matches no position, so no row is marked until setSelectItem
	 * is called.
	 */
	private int selectItem = -1 ;
	public PayAdpters(Context pContext,ArrayList<PayBean> pHisRecipeList) 
	{
		this.PaybeanList = pHisRecipeList;
		this.mContext = pContext;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return PaybeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return PaybeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index, so rows already on screen keep their marker until the list rebinds
	 * them, for example after notifyDataSetChanged.
	 */
	@SuppressWarnings("deprecation")
	public void setSelectItem(int selectItem)
	{
		this.selectItem=selectItem;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag viewTag;
		if (convertView == null) {
			viewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.pay_item, null);
			viewTag.dian = (ImageView) convertView.findViewById(R.id.pay_item_dian);
			viewTag.img = (ImageView) convertView.findViewById(R.id.pay_item_img);
			viewTag.name = (TextView) convertView.findViewById(R.id.pay_item_name);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}
		// Codes are compared lower-cased, so "ALIPAY" and "AliPay" both match "alipay". Unknown
		// codes clear the icon with resource 0 so a recycled row drops its old one.
		if(PaybeanList.get(position).getPayModeCode().toLowerCase().equals("alipay")){
			viewTag.img.setBackgroundResource(R.drawable.zhifubao);
		}else if (PaybeanList.get(position).getPayModeCode().toLowerCase().equals("ccbpay")) {
			viewTag.img.setBackgroundResource(R.drawable.jianhang);
		} else {
			viewTag.img.setBackgroundResource(0);
		}
		
		viewTag.name.setText(PaybeanList.get(position).getPayModeName());
		if(position == selectItem)
		{
			viewTag.dian.setBackgroundResource(R.drawable.danxuan1);
		}else
		{
			viewTag.dian.setBackgroundResource(R.drawable.danxuan2);
		}
		return convertView;
	}

	class ViewTag {
		private ImageView img,dian;
		private TextView name;
	}

}
