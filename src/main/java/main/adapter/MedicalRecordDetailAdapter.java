/*
 * Shows medical record detail beans as rows with hospital, department, date and a short content
 * preview, and opens detail screens from each row. getView fills a new or recycled row and stores
 * the row's bean as the tag of three clickable views. Each listener reads the bean back from the
 * clicked view's tag and passes it as a Serializable extra under the key MedicalRecordDetailBean.
 * The diagnosis area and the detail button both open SecBingLing, while the check button opens
 * Sec_JianChaBaoGao.
 */
package main.adapter;

import Bean.MedicalRecordDetailBean;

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

import com.example.daozhen_ggl.SecBingLing;
import com.example.daozhen_ggl.Sec_JianChaBaoGao;
import com.obvonor.daozhen.R;

import java.util.ArrayList;

public class MedicalRecordDetailAdapter extends BaseAdapter {

	private ArrayList<MedicalRecordDetailBean> medicalRecordDetailBeans = new ArrayList<MedicalRecordDetailBean>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so calling changeSelected(0) before any other selection causes no redraw.
	 */
	private int mSelect = 0;
	private Activity activity;

	public MedicalRecordDetailAdapter(Context myContext,
			ArrayList<MedicalRecordDetailBean> medicalRecordDetailBeans,
			Activity activity) {
		this.medicalRecordDetailBeans = medicalRecordDetailBeans;
		this.context = myContext;
		this.inflater = LayoutInflater.from(this.context);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return this.medicalRecordDetailBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.medicalRecordDetailBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Redraws only when the position differs from the stored one, so selecting the same row again
	 * skips notifyDataSetChanged.
	 */
	public void changeSelected(int positon) {
		// 刷新方法
		if (positon != mSelect) {
			mSelect = positon;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MedicalRecordDetailBean medicalRecordDetailBean = this.medicalRecordDetailBeans
				.get(position);
		MedicalRecordDetailViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_c_item, null);
			holder = new MedicalRecordDetailViewHolder();

			holder.hospitalNameTextView = (TextView) convertView
					.findViewById(R.id.myhospitalName);
			holder.departmentNameTextView = (TextView) convertView
					.findViewById(R.id.departmentName);
			holder.diagnoseLayout = (LinearLayout) convertView
					.findViewById(R.id.diagnose);
			holder.bIZDATextView = (TextView) convertView
					.findViewById(R.id.BIZDATE);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.content);
			holder.jianchaButton = (Button) convertView
					.findViewById(R.id.c_item_but);
			holder.bingliDetailButton = (Button) convertView
					.findViewById(R.id.bingliDetailbut);
			// 将holder作为tag与convertView进行绑定，便于复用listView中的项
			convertView.setTag(holder);
		} else {
			holder = (MedicalRecordDetailViewHolder) convertView.getTag();
		}

		// 为不同的引用赋值
		holder.hospitalNameTextView.setText(medicalRecordDetailBean.getSPNAME());
		holder.departmentNameTextView.setText(medicalRecordDetailBean
				.getDEPTNAME());
		String s = "";
		// CONTENT must not be null: "".equals(null) is false, so a null value would reach the
		// substring call in the other branch.
		if ("".equals(medicalRecordDetailBean.getCONTENT())) {
			s = "";
		} else {
			// 最多显示前20个字符
			s = medicalRecordDetailBean.getCONTENT().substring(0,
					Math.min(20, medicalRecordDetailBean.getCONTENT().length()));
		}
		// For example, a 35-character CONTENT shows its first 20 characters, while a 12-character
		// one shows all 12.
		holder.contentTextView.setText(s);
		holder.bIZDATextView.setText(medicalRecordDetailBean.getBIZDATE());
		// The tag is set on every bind, not only when the row is inflated, so a recycled row's
		// views point at the bean now shown rather than the one shown before.
		holder.bingliDetailButton.setTag(medicalRecordDetailBean);
		// Listeners are replaced on each bind and read the bean from the clicked view's tag
		// instead of capturing it from this call.
		holder.bingliDetailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MedicalRecordDetailBean tempContent = (MedicalRecordDetailBean) v
						.getTag();
				Intent intent = new Intent(context, SecBingLing.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MedicalRecordDetailBean", tempContent);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		holder.diagnoseLayout.setTag(medicalRecordDetailBean);
		// Clicking anywhere in the diagnosis area opens the same SecBingLing screen as the detail
		// button, with the same extra.
		holder.diagnoseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MedicalRecordDetailBean tempContent = (MedicalRecordDetailBean) v
						.getTag();
				Intent intent = new Intent(context, SecBingLing.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MedicalRecordDetailBean", tempContent);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		holder.jianchaButton.setTag(medicalRecordDetailBean);
		holder.jianchaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MedicalRecordDetailBean tempContent = (MedicalRecordDetailBean) v
						.getTag();
				// The check button sends the same bean under the same key, but to the
				// Sec_JianChaBaoGao screen.
				Intent intent = new Intent(context, Sec_JianChaBaoGao.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("MedicalRecordDetailBean", tempContent);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's looked-up views so that binding a recycled row skips findViewById.
	 */
	public class MedicalRecordDetailViewHolder {
		TextView hospitalNameTextView;
		TextView departmentNameTextView;
		LinearLayout diagnoseLayout;
		TextView bIZDATextView;
		TextView contentTextView;
		Button jianchaButton;
		Button bingliDetailButton;
	}
}
