/*
 * Fills a list with one row per ScheduleBean: a line joining date, weekday and noon name, the
 * registration level, and a booking button. Rows are recycled through a HolderView kept in each
 * row view's tag, so getView inflates only when no old row is offered. The button's label comes
 * from SC_Current parsed as an int. Whether the button is clickable depends on the application's
 * IsYuYue flag and on the IsCanAppoint flag of PublicData.emplBean. A click opens
 * Sec_GuaHaoShiJianDuanXuanZe with the row's bean in the intent extras under the key ScheduleBean.
 */
package com.adapter;

import Bean.ScheduleBean;

import com.ralbedor.service.Public.PublicData;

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

import com.obvonor.daozhen.MyApplication;
import com.example.daozhen_ggl.R;
import com.example.daozhen_ggl.Sec_GuaHaoShiJianDuanXuanZe;

import java.util.ArrayList;

public class Sec_GuaHaoYiShengPaiBanAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list, so the adapter reads that same list
	 * object and getCount follows its size.
	 */
	private ArrayList<ScheduleBean> allArrayList = new ArrayList<ScheduleBean>();
	private Context context;
	private LayoutInflater inflater;
	private Activity activity = null;
	private MyApplication app;

	public Sec_GuaHaoYiShengPaiBanAdapter(Context tempContext, Activity tempActivity, ArrayList<ScheduleBean> tempArrayList) {
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(this.context);
		this.activity = tempActivity;
		// The activity's Application is cast to MyApplication, and getView reads the IsYuYue flag
		// from it on every row.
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
		// The id is just the position, so it moves with the row if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleBean scheduleBean = (ScheduleBean) allArrayList.get(position);
		final HolderView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_guahaoyishengpaiban_item, null);
			holder = new HolderView();
			holder.paibanitemDateTextView = (TextView) convertView.findViewById(R.id.paibanitemDateTextView);
			holder.paibanitemTypeTextView = (TextView) convertView.findViewById(R.id.paibanitemTypeTextView);
			holder.paibanitemButton = (Button) convertView.findViewById(R.id.paibanitemButton);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// Three parts joined by single spaces; the weekday comes from
		// PublicData.returnWeekfromDate, given the same SC_Date string.
		String datestring = scheduleBean.getSC_Date() + " " + PublicData.returnWeekfromDate(scheduleBean.getSC_Date()) + " " + scheduleBean.getSC_NoonName();
		holder.paibanitemDateTextView.setText(datestring);
		holder.paibanitemTypeTextView.setText(scheduleBean.getRegLevelName());
		String current = scheduleBean.getSC_Current();
		// SC_Current must be a decimal integer string: "3" gives 3 and the 预约 label, "0" gives 0
		// and 已满, and any other text throws NumberFormatException here.
		int currentInt = Integer.parseInt(current);
		// When either flag equals "0", the button gets the seclogin_but1 background and no click
		// listener. PublicData.emplBean is read only when the first flag is not "0". A recycled
		// button loses its old listener here, so only a bookable row opens a schedule.
		holder.paibanitemButton.setOnClickListener(null);
		if (app.getIsYuYue().equals("0")) {
			if (currentInt > 0) {
				holder.paibanitemButton.setText("预约");
			} else {
				holder.paibanitemButton.setText("已满");
			}
			holder.paibanitemButton.setBackgroundResource(R.drawable.seclogin_but1);
		} else if (PublicData.emplBean.getIsCanAppoint().equals("0")) {
			if (currentInt > 0) {
				holder.paibanitemButton.setText("预约");
			} else {
				holder.paibanitemButton.setText("已满");
			}
			holder.paibanitemButton.setBackgroundResource(R.drawable.seclogin_but1);
		} else {
			if (currentInt > 0) {
				holder.paibanitemButton.setText("预约");
				holder.paibanitemButton.setBackgroundResource(R.drawable.seclogin_but);
				// The bean rides on the button's tag, and the listener reads it from the clicked
				// view rather than capturing it, so the bean sent is the one from the latest bind
				// of this recycled button.
				holder.paibanitemButton.setTag(scheduleBean);
				holder.paibanitemButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						final ScheduleBean scheduleBean = (ScheduleBean) v.getTag();
						Bundle bundle = null;
						Intent intent = new Intent(activity, Sec_GuaHaoShiJianDuanXuanZe.class);
						bundle = new Bundle();
						bundle.putSerializable("ScheduleBean", scheduleBean);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				});
			} else {
				holder.paibanitemButton.setText("已满");
				holder.paibanitemButton.setBackgroundResource(R.drawable.seclogin_but1);
			}
		}
		return convertView;
	}

	public class HolderView {
		TextView paibanitemDateTextView;
		TextView paibanitemTypeTextView;
		Button paibanitemButton;
	}
}
