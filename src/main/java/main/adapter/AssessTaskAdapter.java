/*
 * Binds a list of PingJiaList tasks to assesstask_item rows and caches each row's views in a
 * holder. Each row shows hospital, date, department, doctor and level. A status of "0" shows the
 * daibpingjiaLayout section; any other status shows five stars in yipingjiaLayout, drawn from the
 * task's score. The row's button, and for status "1" the whole row, opens PingJia_ActionSheet.
 * Both pass on the listener and cancel listener supplied at construction.
 */
package main.adapter;

import ActionSheet.PingJia_ActionSheet;

import com.ralbedor.view.Bean.PingJiaList;

import com.ralbedor.hospital.Activity.LiShi.Interface.OnPingJiaSelected;
import com.ralbedor.service.Public.PublicMethod;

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

import com.obvonor.daozhen.R;

import java.util.ArrayList;

public class AssessTaskAdapter extends BaseAdapter {

	private Context context;

	private Activity activity;

	private LayoutInflater inflater;

	/**
	 * Holds the caller's list itself, not a copy. Changes to that list show once the adapter is
	 * notified.
	 */
	private ArrayList<PingJiaList> allArrayList = new ArrayList<PingJiaList>();

	private OnPingJiaSelected myaActionSheetSelected;

	private DialogInterface.OnCancelListener mycCancelListener;

	/**
	 * The selection and cancel listeners are not used here; they are handed to every
	 * PingJia_ActionSheet.showSheet call the rows make.
	 */
	public AssessTaskAdapter(Context tempContext, Activity tempActivity,
			ArrayList<PingJiaList> tempArrayList,
			OnPingJiaSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		this.allArrayList = tempArrayList;
		this.context = tempContext;
		this.inflater = LayoutInflater.from(context);
		this.activity = tempActivity;
		this.myaActionSheetSelected = actionSheetSelected;
		this.mycCancelListener = cancelListener;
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
		JianchabaogaoHolderView holderView = null;
		final PingJiaList assessTaskBean = allArrayList.get(position);
		// Rows are inflated and looked up only once; recycled rows reuse the holder stored in the
		// view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.assesstask_item, null);
			holderView = new JianchabaogaoHolderView();
			holderView.assesstastitemspname = (TextView) convertView
					.findViewById(R.id.assesstask_spname); // 医院名称
			holderView.assesstastitemtime = (TextView) convertView
					.findViewById(R.id.assesstask_time);
			holderView.yipingjiaLayout=(LinearLayout)convertView
					.findViewById(R.id.yipingjiaLayout);
			holderView.daibpingjiaLayout=(LinearLayout)convertView
					.findViewById(R.id.daibpingjiaLayout);
		
			
			holderView.assesstastitemdepnameTextView=(TextView)convertView.findViewById(R.id.assesstastitemdepname); //科室名称
			holderView.assesstastitemdocnameTextView=(TextView)convertView.findViewById(R.id.assesstastitemdocname); //医生名称
			holderView.pingjiaButton=(Button)convertView.findViewById(R.id.assesstaskpingjiabtn);
			holderView.rEGLEVLNAMeTextView=(TextView)convertView.findViewById(R.id.REGLEVLNAME);
			convertView.setTag(holderView);
		} else {
			holderView = (JianchabaogaoHolderView) convertView.getTag();
		}
	      //设置星星 
			int fuwuzhiliang=0;
			// An empty score counts as zero. Example: a score of "3" makes stars 0 to 2 xinghuang
			// and stars 3 and 4 xinghui; any score of 5 or more makes all five xinghuang.
			if (!assessTaskBean.getSERSCORE().equals("")) {
				fuwuzhiliang=Integer.parseInt(assessTaskBean.getSERSCORE());
				
			}
			// The stars are rebuilt on every bind, so a recycled row shows its own task's score.
			holderView.yipingjiaLayout.removeAllViews();
			for (int i = 0; i < 5; i++) {
				ImageView imageView=new ImageView(context);
				LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(PublicMethod.Dp2Px(context, 15.0F),PublicMethod.Dp2Px(context, 15.0F));
				int marginRight=PublicMethod.Dp2Px(context, 5.0F);
				imgLayoutParams.rightMargin=marginRight;
				imageView.setLayoutParams(imgLayoutParams);
				if (i<fuwuzhiliang) {
					imageView.setImageResource(R.drawable.xinghuang);
				}else{
					imageView.setImageResource(R.drawable.xinghui);
				}
				holderView.yipingjiaLayout.addView(imageView);
			}
		holderView.assesstastitemspname.setText(assessTaskBean.getSPNAME()); // 医院名称
		holderView.assesstastitemtime.setText(assessTaskBean.getBIZDATE());
		holderView.assesstastitemdepnameTextView.setText(assessTaskBean.getDEPTNAME()); //科室名称
		holderView.assesstastitemdocnameTextView.setText(assessTaskBean.getDOCTNAME()); //医生名称
		holderView.rEGLEVLNAMeTextView.setText(assessTaskBean.getREGLEVLNAME());
		// A status of "0" shows only daibpingjiaLayout; every other status shows only the star
		// layout.
		if (assessTaskBean.getSTATUS().equals("0")) {
			// 待评价
			holderView.daibpingjiaLayout.setVisibility(LinearLayout.VISIBLE);
			holderView.yipingjiaLayout.setVisibility(LinearLayout.GONE);
		}else{
			holderView.daibpingjiaLayout.setVisibility(LinearLayout.GONE);
			holderView.yipingjiaLayout.setVisibility(LinearLayout.VISIBLE);
		}
		
		// The bean is stored on the button so the click handlers read the task bound most
		// recently, not one captured when the view was first made.
		holderView.pingjiaButton.setTag(assessTaskBean);
		holderView.pingjiaButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PingJiaList tempPingJiaList = (PingJiaList)v.getTag();
					// Opened from the button, the sheet gets the flag "no".
					PingJia_ActionSheet.showSheet(context,
							myaActionSheetSelected, mycCancelListener, activity,tempPingJiaList,"no");
				}
			});
		// For status "1" the whole row opens the sheet with "yes". The row has no task of its own,
		// so it reads the task from its button's tag.
		if (assessTaskBean.getSTATUS().equals("1")) {
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Button btnButton=(Button)v.findViewById(R.id.assesstaskpingjiabtn);
					PingJiaList tempPingJiaList = (PingJiaList) btnButton
							.getTag();
					PingJia_ActionSheet.showSheet(context,
							myaActionSheetSelected, mycCancelListener, activity,tempPingJiaList,"yes");
				}
			});
		}else{
			convertView.setClickable(false);
		}
		

		return convertView;
	}

	/**
	 * Caches the views of one inflated row; it is stored as the row's tag.
	 */
	public class JianchabaogaoHolderView {

		TextView assesstastitemspname;
		TextView assesstastitemtime;
		LinearLayout yipingjiaLayout;
		LinearLayout daibpingjiaLayout;
		TextView assesstastitemdocnameTextView;
		TextView assesstastitemdepnameTextView;
		Button pingjiaButton;
		TextView rEGLEVLNAMeTextView;
		

	}

}
