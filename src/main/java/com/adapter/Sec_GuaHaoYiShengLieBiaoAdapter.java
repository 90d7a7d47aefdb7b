/*
 * Binds EMPLBean records to rows showing SPECIALITY, DEPT_NAME, DOCT_NAME and REG_LEVEL_NAME, a
 * photo loaded through Volley, and a button shown only when IsPre is "true". Tapping a row opens
 * Sec_GuaHaoYiShengPaiBan with that row's bean serialized into the intent extras.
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

import java.util.ArrayList;

public class Sec_GuaHaoYiShengLieBiaoAdapter extends BaseAdapter{
	private Context context;
	private MyApplication app;
	private ArrayList<EMPLBean> allArrayList=new ArrayList<EMPLBean>();
	private LayoutInflater inflater;
	private Activity activity;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	
	/**
	 * The activity's Application must be a MyApplication, and BaseApplication.getIns() must
	 * already return an instance holding a request queue.
	 */
	public Sec_GuaHaoYiShengLieBiaoAdapter(Context context,Activity activity,ArrayList<EMPLBean> allArrayList){
		this.allArrayList=allArrayList;
		this.context=context;
		inflater =LayoutInflater.from(this.context);
		this.activity=activity;
		// Each adapter builds its own ImageLoader with a BitmapCache on the app's one Volley
		// queue, shared by all its rows.
		queue = BaseApplication.getIns().getRequestQueue();
	    imageLoader = new ImageLoader(queue, new BitmapCache());
	    app=(MyApplication) activity.getApplication();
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
		// Read once per bind; the click listener gets the bean back from the row layout's tag, not
		// from this local.
		final EMPLBean mEMPLBean = allArrayList.get(position);
		HolderView holderView = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_xuanzeguahaoyiyuan_item, null);
			holderView = new HolderView();
			holderView.remenyishengjianjie = (TextView) convertView.findViewById(R.id.remenyishengjianjie);
			holderView.remenyishengkeshi = (TextView) convertView.findViewById(R.id.remenyishengkeshi);
			holderView.remenyishengmingzi = (TextView) convertView.findViewById(R.id.remenyishengmingzi);
			holderView.remenyishengquyuyueButton = (Button) convertView.findViewById(R.id.remenyishengquyuyueButton);
			holderView.remenyishengtouxiang = (CircleNetworkImage) convertView.findViewById(R.id.remenyishengtouxiang);
			holderView.remenyishengzhicheng = (TextView) convertView.findViewById(R.id.remenyishengzhicheng);
			holderView.remenyishengitemLayout = (LinearLayout) convertView.findViewById(R.id.remenyishengitemLayout);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		holderView.remenyishengjianjie.setText(mEMPLBean.getSPECIALITY());
		holderView.remenyishengkeshi.setText(mEMPLBean.getDEPT_NAME());
		holderView.remenyishengmingzi.setText(mEMPLBean.getDOCT_NAME());
		holderView.remenyishengzhicheng.setText(mEMPLBean.getREG_LEVEL_NAME());

		// Both replacements run over the whole string, base URL included, and no other character
		// is escaped. Example: PhotoAddr "a\b c.jpg" gives "...filepath=a%5Cb%20c.jpg".
		String urls = (app.getAppInfoBean().getBaseUrl() + "/api/File/DownloadFile?filepath=" + mEMPLBean.getPhotoAddr()).replace("\\", "%5C").replace(" ", "%20");
		
		holderView.remenyishengtouxiang.setImageUrl(urls, imageLoader);
		// An empty PhotoAddr still sets a URL ending in "filepath="; the default drawable is added
		// as the view's background behind it.
		if (mEMPLBean.getPhotoAddr().equals("")) {
			holderView.remenyishengtouxiang.setBackgroundResource(R.drawable.morenkeshi1);
		}
		
		// IsPre is compared after lowercasing, so "True" or "TRUE" also shows the button, and any
		// other value hides it.
		if(mEMPLBean.getIsPre().toLowerCase().equals("true")){
			holderView.remenyishengquyuyueButton.setVisibility(View.VISIBLE);
		}else{
			holderView.remenyishengquyuyueButton.setVisibility(View.GONE);
		}
		// The bean bound now is stored in the layout's tag, so the listener reads the row's
		// current data when clicked.
		holderView.remenyishengitemLayout.setTag(mEMPLBean);
		holderView.remenyishengitemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EMPLBean mEMPLLBean =(EMPLBean)v.getTag();
				Intent intent = new Intent(activity, Sec_GuaHaoYiShengPaiBan.class);
				Bundle bundle = new Bundle();
				// putSerializable requires EMPLBean to be Serializable; the opened activity reads
				// it back under the key "EMPLBean".
				bundle.putSerializable("EMPLBean", mEMPLLBean);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Row view cache, kept in each row view's tag.
	 */
	public class HolderView {
		TextView remenyishengjianjie, remenyishengkeshi, remenyishengmingzi;
		Button remenyishengquyuyueButton;
		CircleNetworkImage remenyishengtouxiang;
		TextView remenyishengzhicheng;
		LinearLayout remenyishengitemLayout;
	}
}
