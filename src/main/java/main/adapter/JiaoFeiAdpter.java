/*
 * Lists HisRecipeDetail charge lines in daozhen_new_jiaofei_item rows: name, quantity, unit price,
 * total and a paid-state label. The five row views are cached in a ViewTag on the recycled view.
 * Item ids are list positions, and the list is the caller's own.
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

public class JiaoFeiAdpter extends BaseAdapter {

	private ArrayList<HisRecipeDetail> mHisRecipeList = new ArrayList<HisRecipeDetail>();
	private LayoutInflater mInflater;
	private Context mContext;

	public JiaoFeiAdpter(Context context, ArrayList<HisRecipeDetail> list) {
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
		// Lookups happen once per inflated row; recycled rows reuse the cached views from the tag.
		if (convertView == null) {
			viewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.daozhen_new_jiaofei_item,
					null);
			viewTag.name = (TextView) convertView
					.findViewById(R.id.jiaofei_name);
			viewTag.num = (TextView) convertView.findViewById(R.id.jiaofei_num);
			viewTag.danjia = (TextView) convertView
					.findViewById(R.id.jiaofei_danjia);
			viewTag.zhongjia = (TextView) convertView
					.findViewById(R.id.jiaofei_zongjia);
			viewTag.zhuangtai = (TextView) convertView
					.findViewById(R.id.jiaofei_zhuangtai);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}
		viewTag.name.setText(mHisRecipeList.get(position).getITEM_NAME());
		// Appending "" turns the value into a String. If the getter returns an int, this keeps the
		// call off TextView's setText(int) overload, which treats the number as a string resource
		// id.
		viewTag.num.setText(mHisRecipeList.get(position).getQTY() + "");
		viewTag.danjia.setText(mHisRecipeList.get(position).getUNIT_PRICE()
				+ "");
		viewTag.zhongjia.setText(mHisRecipeList.get(position).getPAY_COST()
				+ "");
		// "0" gives 未缴 and "1" gives 已缴. Any other flag shows "-", so every bind overwrites this
		// field.
		String zhaungtais = mHisRecipeList.get(position).getCHARGE_FLAG();
		if (zhaungtais.equals("0")) {
			viewTag.zhuangtai.setText("未缴");
		} else if (zhaungtais.equals("1")) {
			viewTag.zhuangtai.setText("已缴");
		} else {
			viewTag.zhuangtai.setText("-");
		}

		return convertView;
	}

	class ViewTag {
		private TextView name;
		private TextView num;
		private TextView danjia;
		private TextView zhongjia;
		private TextView zhuangtai;
	}

}
