/*
 * Shows past registrations as rows with hospital name and date, doctor and level, department, and
 * a hospital logo fetched over HTTP through Volley. getView fills new or recycled rows, loads the
 * logo into a NetworkImageView with this adapter's ImageLoader, and tags the row's button with its
 * bean. The click listener copies department, doctor and level fields from that bean into a new
 * EMPLBean. It then passes that bean as a Serializable extra to Sec_GuaHaoYiShengPaiBan.
 */
package main.adapter;

import Bean.EMPLBean;
import Bean.Sec_LiShiGuaHaoBean;

import Comman.BitmapCache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.example.daozhen_ggl.Sec_GuaHaoYiShengPaiBan;
import com.obvonor.daozhen.R;
import com.ralbedor.service.BaseApplication;

import java.util.ArrayList;

public class Sec_GuaHao_LiShiAdapter extends BaseAdapter {
	private ArrayList<Sec_LiShiGuaHaoBean> allArrayList = new ArrayList<Sec_LiShiGuaHaoBean>();
	private Context context;
	private LayoutInflater inflater;
	private Activity activity;
	RequestQueue queue;
	ImageLoader imageLoader;

	public Sec_GuaHao_LiShiAdapter(Context tempContext, Activity tempActivity,
			ArrayList<Sec_LiShiGuaHaoBean> tempArrayList) {
		allArrayList = tempArrayList;
		context = tempContext;
		inflater = LayoutInflater.from(context);
		activity = tempActivity;
		// Each adapter instance builds its own image loader with a BitmapCache on the app's one
		// request queue. Cached bitmaps therefore belong to this adapter.
		queue = BaseApplication.getIns().getRequestQueue();
		imageLoader = new ImageLoader(queue, new BitmapCache());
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
		Sec_LiShiGuaHaoBean tempBean = allArrayList.get(position);

		HolderView holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.sec_guahao_lishilistview_item, null);
			holder = new HolderView();
			holder.guhao_lishiitem_guhaoButton = (Button) convertView
					.findViewById(R.id.guhao_lishiitem_guhaoButton);
			holder.lishiguahaohosname = (TextView) convertView
					.findViewById(R.id.lishiguahaohosname);
			holder.lishiguahaokeshi = (TextView) convertView
					.findViewById(R.id.lishiguahaokeshi);
			holder.lishiguahaoyisheng = (TextView) convertView
					.findViewById(R.id.lishiguahaoyisheng);
			holder.lishiguahaoyiyuanhosimg = (NetworkImageView) convertView
					.findViewById(R.id.lishiguahaoyiyuanhosimg);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// 为不同的引用赋值
		holder.lishiguahaohosname.setText(tempBean.getSPName() + "   "
				+ tempBean.getBizDate());
		// Fields are joined with three spaces; a getter that returns null shows as the text null,
		// as string concatenation does.
		holder.lishiguahaoyisheng.setText(tempBean.getDOCT_NAME() + "   "
				+ tempBean.getREGLEVL_NAME());
		holder.lishiguahaokeshi.setText(tempBean.getDEPT_NAME());

		// The URL is built before the emptiness check, so it is computed even when it is not used.
		String imgURL = "http://hospital.example:8089/SC_CenterWeb//MobileAPIs/api/File/DownloadFile?filepath="
				+ tempBean.getLOGOADDR();
		// LOGOADDR must not be null. An empty value uses the bundled hospital image as both the
		// default and the error image, and clears the URL a recycled row loaded.
		if (!tempBean.getLOGOADDR().equals("")) {
			// NetworkImageView cancels its earlier request when it is given a different URL, so a
			// recycled row does not end up with the previous row's logo. Default and error ids set
			// in the other branch stay on the view, so a recycled row that later loads a URL shows
			// hospitalimg while loading or on failure.
			holder.lishiguahaoyiyuanhosimg.setImageUrl(imgURL, imageLoader);
		}else{
			holder.lishiguahaoyiyuanhosimg.setDefaultImageResId(R.drawable.hospitalimg);
			holder.lishiguahaoyiyuanhosimg.setErrorImageResId(R.drawable.hospitalimg);
			holder.lishiguahaoyiyuanhosimg.setImageUrl(null, imageLoader);
		}
		
		// The tag is refreshed on every bind so the listener below always reads the bean currently
		// shown in this row.
		holder.guhao_lishiitem_guhaoButton.setTag(tempBean);
		holder.guhao_lishiitem_guhaoButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Sec_LiShiGuaHaoBean sec_LiShiGuaHaoBean = (Sec_LiShiGuaHaoBean) v
								.getTag();
						// Only six department, doctor and level fields are copied; the bean's
						// other fields stay at whatever EMPLBean's constructor leaves them.
						EMPLBean emplBean = new EMPLBean();
						emplBean.setDEPT_CODE(sec_LiShiGuaHaoBean
								.getDEPT_CODE());
						emplBean.setDEPT_NAME(sec_LiShiGuaHaoBean
								.getDEPT_NAME());
						emplBean.setDOCT_CODE(sec_LiShiGuaHaoBean
								.getDOCT_CODE());
						emplBean.setDOCT_NAME(sec_LiShiGuaHaoBean
								.getDOCT_NAME());
						emplBean.setREG_LEVEL_NAME(sec_LiShiGuaHaoBean
								.getREGLEVL_NAME());
						emplBean.setREGLEVL_CODE(sec_LiShiGuaHaoBean
								.getREGLEVL_CODE());

						Intent intent = new Intent(activity,
								Sec_GuaHaoYiShengPaiBan.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("EMPLBean", emplBean);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				});

		return convertView;
	}

	/**
	 * Caches the row's views so recycled rows skip findViewById; the holder lives in the row's
	 * tag.
	 */
	public class HolderView {
		TextView lishiguahaohosname;
		TextView lishiguahaokeshi;
		NetworkImageView lishiguahaoyiyuanhosimg;
		TextView lishiguahaoyisheng;
		Button guhao_lishiitem_guhaoButton;
	}
}
