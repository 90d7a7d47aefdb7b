/*
 * Binds a caller-owned list of payment modes to list rows, each showing an icon picked from the
 * mode code, the mode name and a radio-style mark. The constructor keeps the caller's list
 * reference, so later changes to that list show up once the view redraws. setSelectItem only
 * stores an index, and getView compares it with each row position to choose the mark.
 */
package com.ralbedor.service.Money.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.service.R;
import com.ralbedor.view.Bean.PayBean;

import java.util.ArrayList;

public class PayAdpters extends BaseAdapter
{
	private ArrayList<PayBean> PaybeanList =new ArrayList<PayBean>();
	private Context mContext;
	public PayAdpters(Context context, ArrayList<PayBean> List)
	{
		super();
		this.PaybeanList =List;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	private LayoutInflater mInflater;

	/**
	 * Caches the three child views of an inflated row in its tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewTag
	{
		private ImageView dian;
		private ImageView img;
		private TextView name;
	}



	public int getCount()
	{
		return PaybeanList.size();
	}

	public Object getItem(int position)
	{
		return PaybeanList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	/**
	 * Starts at -1, which matches no position, so no row is marked until setSelectItem is called.
	 */
	private int selectItem = -1;

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewTag holder = null;
		if (convertView == null)
		{
			holder = new ViewTag();
			convertView = mInflater.inflate(R.layout.pay_item, null);
			holder.dian = (ImageView) convertView.findViewById(R.id.pay_item_choose);
			holder.img = (ImageView) convertView.findViewById(R.id.pay_item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.pay_item_name);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewTag) convertView.getTag();
		}
		// Codes are lowercased before comparing, so matching ignores case; any other code gets
		// resource 0, which clears an icon a recycled row may still carry.
		if(PaybeanList.get(position).getPayModeCode().toLowerCase().equals("alipay")){
			holder.img.setBackgroundResource(R.mipmap.zhifubao);
		}else if(PaybeanList.get(position).getPayModeCode().toLowerCase().equals("ccbpay")){
			holder.img.setBackgroundResource(R.mipmap.jianhang);
		}else{
			holder.img.setBackgroundResource(0);
		}
		holder.name.setText( PaybeanList.get(position).getPayModeName());

		// Both branches set the mark, so a recycled row never keeps the previous row's state.
		if (position == selectItem) {
			holder.dian.setBackgroundResource(R.mipmap.zhifu_xuanze);
		} else {
			holder.dian.setBackgroundResource(R.mipmap.danxuan1);
		}
		return convertView;
	}

}
