/*
 * Shows a bottom-anchored list of strings and reports the choice. The tapped index goes into the
 * static selectIndex, and then the callback receives the caller's whichButton code. The same
 * callback can therefore serve several sheets, each told apart by its code.
 */
package ActionSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvonor.daozhen.R;

import java.util.ArrayList;

import Comman.OnActionSheetSelected;

/**
 * 通用的底部选择框：选中一项后记下 selectIndex，并以 whichButton 通知
 */
public class TongYong_ActionSheet {
    /**
     * Shared by every sheet across the app. It is -1 until the first pick and then keeps the last
     * tapped position, because nothing resets it.
     */
    public static int selectIndex = -1;

    public static Dialog showSheet(Context context, final OnActionSheetSelected selected, Activity activity,
            ArrayList<String> items, final int whichButton) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.tongyong_sheet);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        ListView list = (ListView) dialog.findViewById(R.id.tongyong_list);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the callback runs, so the callback can read the choice from
                // selectIndex.
                selectIndex = position;
                dialog.dismiss();
                selected.onClick(whichButton);
            }
        });
        dialog.show();
        return dialog;
    }
}
