/*
 * Binds a list of AssessTaskBean records to rows of the du_assesstask_item layout, caching each
 * row's child views in a JianchabaogaoHolderView stored as the row's tag so recycled rows skip the
 * findViewById lookups. Each bind fills the text fields, redraws a five-star row from the task's
 * SERSCORE, and picks which of two layouts to show from STATUS. The row's button and, for status
 * "1", the whole row open PingJia_ActionSheets.showSheet. Both pass the listener, cancel listener
 * and activity given to the constructor.
 */
package com.adapter;

import ActionSheet.PingJia_ActionSheets;

import Bean.AssessTaskBean;

import Comman.OnActionSheetSelected;
import Comman.PublicData;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.daozhen_ggl.R;

import java.util.ArrayList;

public class AssessTaskAdapters extends BaseAdapter {
	/**
	 * Replaced by the constructor's list, so the adapter reads the caller's list itself, and later
	 * changes to it are what getCount and getView see.
	 */
	private ArrayList<AssessTaskBean> allArrayList = new ArrayList<AssessTaskBean>();
	private LayoutInflater inflater;
	private Context context;
	private Activity activity;
	/**
	 * Handed unchanged, with the cancel listener below, to every action sheet opened from a row.
	 */
	private OnActionSheetSelected myaActionSheetSelected;
	private DialogInterface.OnCancelListener mycCancelListener;

	public AssessTaskAdapters(Context tempContext, Activity tempActivity,ArrayList<AssessTaskBean> tempArrayList,OnActionSheetSelected actionSheetSelected,DialogInterface.OnCancelListener cancelListener) {
		allArrayList = tempArrayList;
		context = tempContext;
		inflater = LayoutInflater.from(context);
		activity = tempActivity;
		myaActionSheetSelected = actionSheetSelected;
		mycCancelListener = cancelListener;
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		JianchabaogaoHolderView jianchabaogaoHolderView = null;
		
		AssessTaskBean assessTaskBean = (AssessTaskBean) allArrayList.get(position);
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.du_assesstask_item, null);
			jianchabaogaoHolderView = new JianchabaogaoHolderView();

			jianchabaogaoHolderView.assesstastitemspname = (TextView) convertView.findViewById(R.id.assesstask_spname);
			jianchabaogaoHolderView.assesstastitemtime = (TextView) convertView.findViewById(R.id.assesstask_time);  
			jianchabaogaoHolderView.yipingjiaLayout = (LinearLayout) convertView.findViewById(R.id.yipingjiaLayout);
			jianchabaogaoHolderView.daibpingjiaLayout = (LinearLayout) convertView.findViewById(R.id.daibpingjiaLayout);
			jianchabaogaoHolderView.assesstastitemdepnameTextView = (TextView) convertView.findViewById(R.id.assesstastitemdepname);
			jianchabaogaoHolderView.assesstastitemdocnameTextView = (TextView) convertView.findViewById(R.id.assesstastitemdocname);
			jianchabaogaoHolderView.pingjiaButton = (Button) convertView.findViewById(R.id.assesstaskpingjiabtn);
			jianchabaogaoHolderView.rEGLEVLNAMeTextView = (TextView) convertView.findViewById(R.id.REGLEVLNAME);
			convertView.setTag(jianchabaogaoHolderView);
		} else {
			jianchabaogaoHolderView = (JianchabaogaoHolderView) convertView.getTag();
		}

			// An empty SERSCORE leaves the score at 0, so all five stars use xinghui. A
			// non-numeric one throws NumberFormatException, and a null one throws on equals.
			int fuwuzhiliang = 0;

			if (!assessTaskBean.getSERSCORE().equals("")) {
				fuwuzhiliang = Integer.parseInt(assessTaskBean.getSERSCORE());
			}
			
			// The stars are rebuilt on every bind, so a recycled row shows its own task's score.
			jianchabaogaoHolderView.yipingjiaLayout.removeAllViews();
			// The loop runs i from 1 to 5, and star i uses xinghuang when i <= score. For SERSCORE
			// "3", stars 1 to 3 get xinghuang and stars 4 and 5 get xinghui. Any score of 5 or
			// more fills all five with xinghuang.
			for (int i = 1; i < 6; i++) {
				ImageView imageView = new ImageView(context);
				// Each star's width, height and right margin come from PublicData.Dp2Px applied to
				// 15, 15 and 5.
				LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(PublicData.Dp2Px(context, 15), PublicData.Dp2Px(context, 15));
				imgLayoutParams.rightMargin = PublicData.Dp2Px(context, 5);
				imageView.setLayoutParams(imgLayoutParams);

				if (i <= fuwuzhiliang) {
					imageView.setImageResource(R.drawable.xinghuang);
				} else {
					imageView.setImageResource(R.drawable.xinghui);
				}

				jianchabaogaoHolderView.yipingjiaLayout.addView(imageView);
			}

		jianchabaogaoHolderView.assesstastitemspname.setText(assessTaskBean.getSPNAME());
		jianchabaogaoHolderView.assesstastitemtime.setText(assessTaskBean.getBIZDATE());

		jianchabaogaoHolderView.assesstastitemdepnameTextView.setText(assessTaskBean.getDEPTNAME());
		jianchabaogaoHolderView.assesstastitemdocnameTextView.setText(assessTaskBean.getDOCTNAME());
		jianchabaogaoHolderView.rEGLEVLNAMeTextView.setText(assessTaskBean.getREGLEVLNAME());


		// STATUS "0" shows daibpingjiaLayout and hides the star layout. Any other value, including
		// "1", shows the stars instead.
		if (assessTaskBean.getSTATUS().equals("0")) {
			jianchabaogaoHolderView.daibpingjiaLayout.setVisibility(View.VISIBLE);
			jianchabaogaoHolderView.yipingjiaLayout.setVisibility(View.GONE);
		} else {
			jianchabaogaoHolderView.daibpingjiaLayout.setVisibility(View.GONE);
			jianchabaogaoHolderView.yipingjiaLayout.setVisibility(View.VISIBLE);
		}

		// Storing the bean on the button's tag lets both click handlers below fetch this bind's
		// task through the view rather than through the position.
		jianchabaogaoHolderView.pingjiaButton.setTag(assessTaskBean);
		jianchabaogaoHolderView.pingjiaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AssessTaskBean tempAssessTaskBean = (AssessTaskBean) v.getTag();
				
				PingJia_ActionSheets.showSheet(context, myaActionSheetSelected, mycCancelListener, activity, tempAssessTaskBean,"no");
			}
		});
		
		
		// Only status "1" rows get a row click listener. It finds the button by id inside the
		// clicked row, reads the bean from the tag set above, and opens the sheet with "yes" where
		// the button passes "no".
		if (assessTaskBean.getSTATUS().equals("1")) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button btnButton = (Button) v.findViewById(R.id.assesstaskpingjiabtn);
					AssessTaskBean tempAssessTaskBean = (AssessTaskBean) btnButton.getTag();
					
					PingJia_ActionSheets.showSheet(context, myaActionSheetSelected, mycCancelListener, activity, tempAssessTaskBean,"yes");
				}
			});
		}else {
			convertView.setClickable(false);
		}
		return convertView;
	}

	/**
	 * Holds references to one inflated row's child views so rebinding a recycled row needs no new
	 * lookups.
	 */
	public class JianchabaogaoHolderView {
		TextView assesstastitemspname, assesstastitemtime, assesstastitemdepnameTextView, assesstastitemdocnameTextView ,rEGLEVLNAMeTextView  ;
		LinearLayout yipingjiaLayout, daibpingjiaLayout;
		Button pingjiaButton;
	}
}
