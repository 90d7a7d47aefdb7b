/*
 * Lists HospReportBean entries, each with a name, a time and a button that opens
 * Sec_ReportDetails. The button passes the entry's four search keys, database, type, name and time
 * as intent extras. getView inflates a new row on every call, hides the top line on the first row,
 * and records each row's holder in viewHolders at its position.
 */
package main.adapter;

import Bean.HospReportBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.daozhen_ggl.Sec_ReportDetails;
import com.obvonor.daozhen.R;

import java.util.ArrayList;

public class ReportAdapters extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HospReportBean> hisRecipeDetails;
	private Activity thisActivity;
	/**
	 * Index i holds the holder most recently built for position i; entries stay null until their
	 * position is drawn.
	 */
	private ArrayList<ViewHolder> viewHolders = new ArrayList<ViewHolder>();

	public ReportAdapters(Context myContext,
			ArrayList<HospReportBean> data,Activity activity) {
		context = myContext;
		hisRecipeDetails = data;
		thisActivity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return hisRecipeDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return hisRecipeDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 每次都重新创建视图
		if (holder == null) {
			
			convertView = inflater.inflate(R.layout.secbi_items, null);
			holder = new ViewHolder();
			// Declared final so the click listener opens the report of the row it was built for.
			final HospReportBean tempDetail = hisRecipeDetails.get(position);
			holder.reportNameTextView = (TextView) convertView
					.findViewById(R.id.reportNames);
			holder.btnShowReportButton = (Button)convertView
					.findViewById(R.id.btnShowReports);
			holder.reportTimeTextView = (TextView)convertView
					.findViewById(R.id.reportTimes);
			holder.toplineView = convertView
					.findViewById(R.id.topLine);
			holder.reportNameTextView.setText(tempDetail.ReportShowName);
			holder.reportTimeTextView.setText(tempDetail.ReportTime);

			// Only the first row hides its top line. Rows are freshly inflated, so other rows need
			// no reset to VISIBLE.
			if(position==0){
				holder.toplineView.setVisibility(View.INVISIBLE);
			}
			// One holder is kept per position, so scrolling does not grow the list.
			while (viewHolders.size() <= position) {
				// Pads with nulls so the set below can address this position. For example, if
				// position 3 is drawn first into an empty list, four nulls are added and then
				// index 3 is filled.
				viewHolders.add(null);
			}
			viewHolders.set(position, holder);
			
			holder.btnShowReportButton.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(thisActivity, Sec_ReportDetails.class);
					intent.putExtra("SearchKey1",tempDetail.SearchKey1);
					intent.putExtra("SearchKey2",tempDetail.SearchKey2);
					intent.putExtra("SearchKey3",tempDetail.SearchKey3);
					intent.putExtra("SearchKey4",tempDetail.SearchKey4);
					intent.putExtra("DB",tempDetail.ReportDB);
					intent.putExtra("Type",tempDetail.ReportType);
					intent.putExtra("name",tempDetail.ReportShowName);
					intent.putExtra("time",tempDetail.ReportTime);
					
					thisActivity.startActivity(intent);
				}
			});
		}

		return convertView;
	}
	
	static class TagBean {
	    int position;
	    String markString;
	  }
	static class ViewHolder {
		TextView reportNameTextView;
		Button btnShowReportButton;
		TextView reportTimeTextView;
		View toplineView;
	}
}
