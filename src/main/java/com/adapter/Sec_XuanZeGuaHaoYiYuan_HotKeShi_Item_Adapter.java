/*
 * Fills an adapter view with hot-department tiles, one per DeptBean, each showing the department
 * name and a round icon. A tile whose name is exactly 更多科室 shows the bundled R.drawable.most
 * image. When tapped, that tile opens Sec_GuaHaoGetDep with the hospital's SPCode under HospCode.
 * Every other tile loads its icon from the server's file download address and opens
 * Sec_GuaHaoYiShengLieBiao with its DeptBean under the key DeptBean. Rows are recycled through a
 * DeptHolderView kept in the view's tag, and the bean is stored on the tile layout's tag for the
 * click handler.
 */
package com.adapter;

import Bean.DeptBean;

import Comman.BitmapCache;
import Comman.CircleNetworkImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonor.daozhen.MyApplication;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_GuaHaoGetDep;
import com.example.daozhen_ggl.Sec_GuaHaoYiShengLieBiao;
import com.ralbedor.service.BaseApplication;

import java.net.URLEncoder;
import java.util.ArrayList;

public class Sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter extends BaseAdapter {

	private ArrayList<DeptBean> allArrayList = new ArrayList<DeptBean>();
	private Context context;
	private LayoutInflater inflater;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private Activity activity = null;
	private MyApplication app;

	public Sec_XuanZeGuaHaoYiYuan_HotKeShi_Item_Adapter(Context tempContext, Activity tempActivity, ArrayList<DeptBean> tempArrayList) {
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(this.context);
		this.activity = tempActivity;
		// Shares the app-wide Volley queue; the ImageLoader and its BitmapCache belong to this
		// adapter instance alone.
		this.queue = BaseApplication.getIns().getRequestQueue();
		this.imageLoader = new ImageLoader(queue, new BitmapCache());
		this.app = (MyApplication) tempActivity.getApplication();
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
		DeptBean deptBean = (DeptBean) allArrayList.get(position);
		DeptHolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_xuanzeguahaoyiyuan_hotkeshi_item, null);
			holder = new DeptHolderView();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.hotkeshiName);
			holder.hotkeshi_CircleNetworkImage = (CircleNetworkImage) convertView.findViewById(R.id.hotkeshi_CircleNetworkImage);
			holder.remenkeshiitemLayout = (LinearLayout) convertView.findViewById(R.id.remenkeshiitemLayout);
			convertView.setTag(holder);
		} else {
			holder = (DeptHolderView) convertView.getTag();
		}
		// Tagging the layout on every bind keeps the click handler's bean in step with the row
		// that the recycled view now shows.
		holder.remenkeshiitemLayout.setTag(deptBean);
		holder.nameTextView.setText(deptBean.getDEPT_NAME());
		// The name must match the literal exactly. That row uses the bundled image and never
		// requests a URL; clearing the URL drops the image a recycled tile showed. The background
		// is reset first, so only a tile with an empty icon keeps the default one.
		holder.hotkeshi_CircleNetworkImage.setBackgroundResource(0);
		if (deptBean.getDEPT_NAME().equals("更多科室")) {
			holder.hotkeshi_CircleNetworkImage.setDefaultImageResId(R.drawable.most);
			holder.hotkeshi_CircleNetworkImage.setImageUrl(null, imageLoader);
		} else {
			// Icon paths are URL-encoded with the platform default charset, so a value like
			// x/y.png is sent as x%2Fy.png in the filepath query parameter.
			String imgURL = app.getAppInfoBean().getBaseUrl() + "/api/File/DownloadFile?filepath=" + URLEncoder.encode(deptBean.getIcon());
			holder.hotkeshi_CircleNetworkImage.setImageUrl(imgURL, imageLoader);
			if (deptBean.getIcon().equals("")) {
				holder.hotkeshi_CircleNetworkImage.setBackgroundResource(R.drawable.morenkeshiimg);
			}
		}

		holder.remenkeshiitemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final DeptBean deptBean = (DeptBean) v.getTag();
				// This test repeats the literal used in getView; the two must change together or a
				// tile's image and its destination will disagree.
				if (deptBean.getDEPT_NAME().equals("更多科室")) {
					Intent intent = new Intent(activity, Sec_GuaHaoGetDep.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("HospCode", app.getHospitalBean().getSPCode());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else {
					// The whole DeptBean goes into the extras, so the target screen gets every
					// field of the tapped department.
					Bundle bundle = null;
					Intent intent = new Intent(activity, Sec_GuaHaoYiShengLieBiao.class);
					bundle = new Bundle();
					bundle.putSerializable("DeptBean", deptBean);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	public class DeptHolderView {
		TextView nameTextView;
		LinearLayout remenkeshiitemLayout;
		CircleNetworkImage hotkeshi_CircleNetworkImage;
	}
}
