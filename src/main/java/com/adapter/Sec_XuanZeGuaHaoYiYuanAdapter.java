/*
 * Fills a list with one row per EMPLBean, showing speciality, department, doctor name and
 * registration level, plus a round photo fetched over the network. Rows are recycled through a
 * HolderView stored in the row view's tag. The photo URL is built from the application's base URL
 * and the bean's photo path, and it is loaded by a Volley ImageLoader on the app-wide request
 * queue. Tapping a row's layout opens Sec_GuaHaoYiShengPaiBan with that row's bean under the key
 * EMPLBean. A separate button is made visible only when the bean's IsPre flag reads true.
 */
package com.adapter;

import Bean.EMPLBean;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonor.daozhen.MyApplication;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_GuaHaoYiShengPaiBan;
import com.ralbedor.service.BaseApplication;

import java.net.URLEncoder;
import java.util.ArrayList;

public class Sec_XuanZeGuaHaoYiYuanAdapter extends BaseAdapter {

	private ArrayList<EMPLBean> allArrayList = new ArrayList<EMPLBean>();
	private Context context;
	private LayoutInflater inflater;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private Activity activity = null;
	private MyApplication app;

	public Sec_XuanZeGuaHaoYiYuanAdapter(Context tempContext, Activity tempActivity, ArrayList<EMPLBean> tempArrayList) {
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(this.context);
		this.activity = tempActivity;
		// Each adapter instance uses the app's one Volley request queue and its own image loader
		// backed by a BitmapCache.
		queue = BaseApplication.getIns().getRequestQueue();
		imageLoader = new ImageLoader(queue, new BitmapCache());
		// The activity's Application is cast to MyApplication, which supplies the base URL used
		// for photo addresses.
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
		EMPLBean emplBean = (EMPLBean) allArrayList.get(position);
		HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_xuanzeguahaoyiyuan_item, null);
			holder = new HolderView();
			holder.remenyishengjianjie = (TextView) convertView.findViewById(R.id.remenyishengjianjie);
			holder.remenyishengkeshi = (TextView) convertView.findViewById(R.id.remenyishengkeshi);
			holder.remenyishengmingzi = (TextView) convertView.findViewById(R.id.remenyishengmingzi);
			holder.remenyishengquyuyueButton = (Button) convertView.findViewById(R.id.remenyishengquyuyueButton);
			holder.remenyishengtouxiang = (CircleNetworkImage) convertView.findViewById(R.id.remenyishengtouxiang);
			holder.remenyishengzhicheng = (TextView) convertView.findViewById(R.id.remenyishengzhicheng);
			holder.remenyishengitemLayout = (LinearLayout) convertView.findViewById(R.id.remenyishengitemLayout);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		holder.remenyishengjianjie.setText(emplBean.getSPECIALITY());
		holder.remenyishengkeshi.setText(emplBean.getDEPT_NAME());
		holder.remenyishengmingzi.setText(emplBean.getDOCT_NAME());
		holder.remenyishengzhicheng.setText(emplBean.getREG_LEVEL_NAME());
		// The single-argument URLEncoder.encode uses the platform default charset; a path such as
		// a b/c.jpg becomes a+b%2Fc.jpg, so spaces and slashes travel as part of one query value.
		String imgURL = app.getAppInfoBean().getBaseUrl() + "/api/File/DownloadFile?filepath=" + URLEncoder.encode(emplBean.getPhotoAddr());
		holder.remenyishengtouxiang.setImageUrl(imgURL, imageLoader);
		// An empty photo path still gets a URL set above; the default drawable is then put in the
		// background behind the image.
		if (emplBean.getPhotoAddr().equals("")) {
			holder.remenyishengtouxiang.setBackgroundResource(R.drawable.morenkeshi1);
		}

		// Lower-casing first means True or TRUE also show the button; any other text, including
		// false, hides it with GONE so it takes no space in the row.
		if(emplBean.getIsPre().toLowerCase().equals("true")){
			holder.remenyishengquyuyueButton.setVisibility(View.VISIBLE);
		}else{
			holder.remenyishengquyuyueButton.setVisibility(View.GONE);
		}
		
		// Tagging the layout with the bean lets the listener read the current row's bean from the
		// clicked view instead of capturing it.
		holder.remenyishengitemLayout.setTag(emplBean);
		holder.remenyishengitemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final EMPLBean emplBean = (EMPLBean) v.getTag();
				Bundle bundle = null;
				Intent intent = new Intent(activity, Sec_GuaHaoYiShengPaiBan.class);
				bundle = new Bundle();
				bundle.putSerializable("EMPLBean", emplBean);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	public class HolderView {
		TextView remenyishengmingzi;
		TextView remenyishengjianjie;
		TextView remenyishengkeshi;
		TextView remenyishengzhicheng;
		Button remenyishengquyuyueButton;
		CircleNetworkImage remenyishengtouxiang;
		LinearLayout remenyishengitemLayout;
	}
}
