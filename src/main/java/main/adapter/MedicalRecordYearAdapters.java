/*
 * Builds one row per year string and sizes its container by that year's record count, capped by an
 * available height. The constructor takes the years, a pixel height limit h, and an array of
 * counts indexed like the years. getView inflates a fresh row on every call and sets the year text
 * and container height, converting dp sizes to pixels with Dp2Px.
 */
package main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvonor.daozhen.R;

import java.util.ArrayList;

public class MedicalRecordYearAdapters extends BaseAdapter{
	private ArrayList<String> list = new ArrayList<String>();
	private Context context;
	private LayoutInflater inflater;
	private int heights = 0;
	private int mSelect = 0;
	/**
	 * Record count for each year. It must be at least as long as list, because getView reads
	 * ss[position].
	 */
	int ss[];
	
	public MedicalRecordYearAdapters(Context myContext,ArrayList<String> data,int h,int[] num){
		context = myContext;
		list = data;
		heights = h;
		ss = num; 
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void changeSelected(int positon) { // 刷新方法
		if (positon != mSelect) {
			mSelect = positon;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// 每次都重新创建视图，高度按年份的记录数计算
		if (holder == null) {
			convertView = inflater.inflate(R.layout.sec_f_item, null);
			holder = new ViewHolder();

			holder.yearTextView = (TextView) convertView
					.findViewById(R.id.text);
			holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);

			// 为不同的引用赋值
			holder.yearTextView.setText(list.get(position));
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.linear.getLayoutParams(); //取控件当前的布局参数 
            if(position < (list.size()-1)){
            	// For example, at density 2 a year with 3 records needs 440*3=1320 px. With
            	// heights 1000 the row is capped at 1000-300=700 px; with heights 1500 it gets
            	// 414*3=1242 px.
            	if (Dp2Px(context, 220) * ss[position] > heights){
				    // 控制高度
            		linearParams.height = heights - Dp2Px(context, 150);
                }else{
            		linearParams.height = Dp2Px(context, 207) * ss[position];
            	}
            }else {
            	// The last row uses the same rule but subtracts 90 dp instead of 150 dp when
            	// capped.
            	if(position == (list.size()-1)){
            		if (Dp2Px(context, 220) * ss[position] > heights){
					    // 控制高度
            		linearParams.height = heights - Dp2Px(context, 90);
            		}else{
            			linearParams.height = Dp2Px(context, 207) * ss[position];
            		}
            }
            }
            holder.linear.setLayoutParams(linearParams);
			// 将holder作为tag与convertView进行绑定
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	/**
	 * Rounds to the nearest pixel: 207 dp at density 1.5 is 310.5, and adding 0.5 before
	 * truncating gives 311.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	public class ViewHolder {
		TextView yearTextView;
		LinearLayout linear;
	}
}
