/*
 * Fills a grid of Hospital_GN tiles, each with a name and an icon chosen by that name. Tiles are
 * recycled through a ViewTag. The boolean passed to the constructor picks between two icon
 * variants for two of the fixed names. Names without a bundled icon get a bitmap loaded from a
 * file path built from MDIMAGE.
 */
package main.adapter;

import com.ralbedor.view.Bean.Hospital_GN;

import com.ralbedor.service.Public.PublicMethod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvonor.daozhen.R;

import java.util.ArrayList;

/**
 * Grid of function tiles. Five fixed names get bundled icons, and every other name loads a cached
 * image file from the app's download cache (PublicMethod.MandalaPath()).
 */
public class MyGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Hospital_GN> mNameList = new ArrayList<Hospital_GN>();
	private Context mContext;
	/**
	 * When true, the tiles use new_daozhen and new_today; when false, they use the variants ending
	 * in s.
	 */
	private boolean b;

	public MyGridViewAdapter(Context context, ArrayList<Hospital_GN> nameList,
			boolean bool) {
		this.mNameList = nameList;
		mContext = context;
		b = bool;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewTag viewTag;
		if (convertView == null) {
			viewTag = new ViewTag();
			convertView = mInflater.inflate(R.layout.du_shouye_item, null);
			viewTag.mIcon = (ImageView) convertView
					.findViewById(R.id.sec_HI_img);
			viewTag.mName = (TextView) convertView
					.findViewById(R.id.sec_HI_name);
			convertView.setTag(viewTag);
		} else {
			viewTag = (ViewTag) convertView.getTag();
		}
		String img = mNameList.get(position).getMDIMAGE();
		String name = mNameList.get(position).getMDNAME();
		viewTag.mName.setText(name);

		// MDNAME must not be null, since equals is called on it. Matching is exact, so any other
		// spelling falls through to the cached-image branch. Every branch sets a background, so a
		// recycled tile never keeps its previous icon.
		if (mNameList.get(position).getMDNAME().equals("我的")) {
			viewTag.mIcon.setBackgroundResource(R.drawable.new_me);
		} else if (mNameList.get(position).getMDNAME().equals("预约挂号")) {
			viewTag.mIcon.setBackgroundResource(R.drawable.new_guahao);
		} else if (mNameList.get(position).getMDNAME().equals("院内导诊")) {
			if (b) {
				viewTag.mIcon.setBackgroundResource(R.drawable.new_daozhen);
			} else {
				viewTag.mIcon.setBackgroundResource(R.drawable.new_daozhens);
			}
		} else if (mNameList.get(position).getMDNAME().equals("今日就诊")) {
			if (b) {
				viewTag.mIcon.setBackgroundResource(R.drawable.new_today);
			} else {
				viewTag.mIcon.setBackgroundResource(R.drawable.new_todays);
			}
		} else if (mNameList.get(position).getMDNAME().equals("历史就诊")) {
			viewTag.mIcon.setBackgroundResource(R.drawable.new_history);
		} else {
			// Keeps the last segment after a backslash or a literal "%5C". For example, "a\b\logo"
			// is read from the download cache as logo.dat. MDIMAGE must not be null.
			String[] a = img.replace("\\", "%5C").split("%5C");
			// split drops trailing empty strings, so a value that ends in a separator, such as
			// a\b\, uses b.
			String s = a[a.length - 1];

			String headimgurlString = PublicMethod.MandalaPath() + s + ".dat";
			Bitmap bitmap = PublicMethod.getDiskBitmap(headimgurlString);
			Drawable drawable = new BitmapDrawable(bitmap);
			viewTag.mIcon.setBackgroundDrawable(drawable);
		}
		return convertView;
	}

	class ViewTag {
		private ImageView mIcon;
		private TextView mName;

	}
}
