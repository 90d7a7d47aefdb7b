/*
 * Shows one button per City, with its LOC_Name as the label. The adapter keeps the caller's list,
 * uses the position as the item id, and caches each row's button in a ViewTag stored on the
 * recycled view.
 */
package main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.obvonor.daozhen.R;

import java.util.ArrayList;

import main.Bean.City;

public class CityAdapter extends BaseAdapter {
	private ArrayList<City> Citylist = new ArrayList<City>();
	private LayoutInflater mInflater;
	private Context mContext;

	public CityAdapter(Context context, ArrayList<City> cityList) {
		Citylist = cityList;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Citylist.size();
	}

	@Override
	public Object getItem(int position) {
		return Citylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag viewTag;
		// The layout is inflated and the button looked up only for a new row. A recycled row gets
		// its cached button back from the tag, and the label is set on every bind.
		if (convertView == null) {
			viewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.city_item, null);
			viewTag.mBut = (Button) convertView
					.findViewById(R.id.city_chengshi_but);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}
		String name = Citylist.get(position).getLOC_Name();
		
		viewTag.mBut.setText(name);
		
		return convertView;
	}

	class ViewTag {
		private Button mBut;
	}

}
