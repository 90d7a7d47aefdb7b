/*
 * Lists HisRecipeDetail items in daozhen_new_jiancha_item rows: item name, executing department
 * and a status label, with the row views cached in a ViewTag. Item ids are list positions, and the
 * list is the caller's own.
 */
package main.adapter;

import Bean.HisRecipeDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvonor.daozhen.R;

import java.util.ArrayList;

public class JianChaAdpter extends BaseAdapter {

	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();
	private LayoutInflater mInflater;
	private Context mContext;

	public JianChaAdpter(Context context, ArrayList<HisRecipeDetail> list) {
		mHisRecipeList = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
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
		// Views are looked up once per inflated row; later binds reuse the tag's cached views.
		if (convertView == null) {
			viewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.daozhen_new_jiancha_item,
					null);
			viewTag.name = (TextView) convertView.findViewById(R.id.jiancha_name);
			viewTag.keshi = (TextView) convertView.findViewById(R.id.jiancha_keshi);
			viewTag.dengwei = (TextView) convertView.findViewById(R.id.jiancha_dengwei);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}
		viewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
		viewTag.keshi.setText(mHisRecipeList.get(position).getEXEC_DPNM());
		mHisRecipeList.get(position).getSORT_ID();
		// The status code picks the label: "0" and "1" both give 未检, "2" gives 已检 and "3" gives
		// 作废. Any other code leaves the text unchanged.
		String zhuangtai=mHisRecipeList.get(position).getSTATUS();
		if (zhuangtai.equals("0")) {
			viewTag.dengwei.setText("未检");
		}else if(zhuangtai.equals("1")){
			viewTag.dengwei.setText("未检");
		}else if(zhuangtai.equals("2")){
			viewTag.dengwei.setText("已检");
		}else if(zhuangtai.equals("3")){
			viewTag.dengwei.setText("作废");
		}
		return convertView;
	}

	class ViewTag {
		private TextView name;
		private TextView keshi;
		private TextView dengwei;
	}

}
