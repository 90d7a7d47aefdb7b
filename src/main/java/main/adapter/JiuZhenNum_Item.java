/*
 * Adapts a list of Make_Oppointment beans to rows showing department name, clinic code and
 * registration date, and marks the row that matches the application's current register bean. The
 * constructor keeps the caller's list and gets MyApplication from the activity. getView reuses
 * rows through a HolderView tag and reads the current bean from the application on every call, so
 * a change there shows once the list is redrawn.
 */
package main.adapter;

import com.ralbedor.view.Bean.Make_Oppointment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvonor.daozhen.MyApplication;
import com.obvonor.daozhen.R;

import java.util.ArrayList;

/**
 * Lists one row per Make_Oppointment. Only the row whose CLINIC_CODE matches the application's
 * current register bean shows its image.
 */
public class JiuZhenNum_Item extends BaseAdapter {

	private ArrayList<Make_Oppointment> list;
	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	private MyApplication app;

	public JiuZhenNum_Item(Context con, Activity act, ArrayList<Make_Oppointment> JiuZhenList) {
		context = con;
		activity = act;
		// The caller's list is held by reference, not copied, so changes to it appear after
		// notifyDataSetChanged is called on this adapter.
		list = JiuZhenList;
		// The cast throws ClassCastException unless the activity's application is a MyApplication.
		app = (MyApplication) activity.getApplication();
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Make_Oppointment HRB = list.get(position);
		HolderView holder = null;

		// A new row is inflated and its views are looked up once; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jiuzhen_dialog_item, null);
			holder = new HolderView();
			holder.keshi = (TextView) convertView.findViewById(R.id.jiuzhen_dialog_item_ks);
			holder.num = (TextView) convertView.findViewById(R.id.jiuzhen_dialog_item_num);
			holder.time = (TextView) convertView.findViewById(R.id.jiuzhen_dialog_item_time);
			holder.img = (ImageView) convertView.findViewById(R.id.jiuzhen_dialog_item_img);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		holder.keshi.setText(HRB.getDEPT_NAME());
		holder.num.setText(HRB.getCLINIC_CODE());
		holder.time.setText(HRB.getREG_DATE());

		// The bean is read on each call rather than cached, so the marked row follows whichever
		// bean the application holds when the row is drawn.
		Make_Oppointment HRBean = app.getCurrentHisRegisterBean();
		// Every branch sets the image visibility explicitly, because a recycled row may still show
		// the image from the row it held before. The row's own CLINIC_CODE must not be null, since
		// equals is called on it.
		if (HRBean != null) {
			// The row's CLINIC_CODE is compared with the current one, which is null while none is chosen.
			if (HRB.getCLINIC_CODE().equals(HRBean.getCLINIC_CODE())) {
				holder.img.setVisibility(View.VISIBLE);
			} else {
				holder.img.setVisibility(View.GONE);
			}
		} else {
			holder.img.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class HolderView {
		TextView keshi;
		TextView num;
		TextView time;
		ImageView img;
	}
}
