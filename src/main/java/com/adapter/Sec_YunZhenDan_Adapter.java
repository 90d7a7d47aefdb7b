/*
 * Shows each string of a list in two text views: the text before the first comma, and the second
 * comma-separated part followed by 楼. Rows are recycled through a HolderView kept in the view's
 * tag.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class Sec_YunZhenDan_Adapter extends BaseAdapter {

	private ArrayList<String> allArrayList = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private Activity activity = null;

	public Sec_YunZhenDan_Adapter(Context tempContext, Activity tempActivity, ArrayList<String> tempArrayList) {
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(this.context);
		this.activity = tempActivity;
	}

	@Override
	public int getCount() {
		return allArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return allArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_yuzhendan_item, null);
			holder = new HolderView();
			holder.yuzhendancontentTextView = (TextView) convertView.findViewById(R.id.yuzhendancontentTextView);
			holder.yuzhendancontentTextView_r = (TextView) convertView.findViewById(R.id.yuzhendancontentTextView_r);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		String strXianShi = allArrayList.get(position);
		// Each entry needs a non-empty second part. "Pharmacy,3" shows Pharmacy and 3楼, and
		// "A,B,C" drops C. "X" or "X," yields one element, because split removes trailing empty
		// strings, so strings[1] then throws ArrayIndexOutOfBoundsException.
		String[] strings = strXianShi.split(",");
		holder.yuzhendancontentTextView.setText(strings[0]);
		holder.yuzhendancontentTextView_r.setText(strings[1] + "楼");
		return convertView;
	}

	public class HolderView {
		TextView yuzhendancontentTextView;
		TextView yuzhendancontentTextView_r;
	}
}
