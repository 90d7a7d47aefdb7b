/*
 * Builds and shows a bottom-anchored dialog that rates a doctor visit on three star bars with a
 * free-text comment. In read-only mode it fills the bars and text from the given PingJiaList and
 * locks them. Otherwise its submit button passes the text, the three ratings and the assessment id
 * to the OnPingJiaSelected callback.
 */
package ActionSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvonor.daozhen.R;
import com.ralbedor.hospital.Activity.LiShi.Interface.OnPingJiaSelected;
import com.ralbedor.view.Bean.PingJiaList;

/**
 * 评价底部弹框：三项星级评分和评价内容。readOnly 为 "yes" 时只显示已有的评价
 */
public class PingJia_ActionSheet {

    /**
     * readOnly and pingJia must not be null, because equals and the getters are called on them.
     * The cancel listener fires only on cancel, not on the submit path, which uses dismiss().
     */
    public static Dialog showSheet(Context context, final OnPingJiaSelected selected,
            DialogInterface.OnCancelListener cancelListener, Activity activity,
            final PingJiaList pingJia, String readOnly) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.pingjia_sheet);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setOnCancelListener(cancelListener);
        final RatingBar zhiliang = (RatingBar) dialog.findViewById(R.id.pingjia_zhiliang);
        final RatingBar taidu = (RatingBar) dialog.findViewById(R.id.pingjia_taidu);
        final RatingBar huanjing = (RatingBar) dialog.findViewById(R.id.pingjia_huanjing);
        final EditText content = (EditText) dialog.findViewById(R.id.pingjia_content);
        TextView submit = (TextView) dialog.findViewById(R.id.pingjia_submit);
        ((TextView) dialog.findViewById(R.id.pingjia_title)).setText(pingJia.getDOCTNAME());
        // Only the exact text "yes" selects read-only mode, and any other value leaves the sheet
        // editable.
        if (readOnly.equals("yes")) {
            // Stored scores arrive as strings and go through score() before reaching the bars.
            zhiliang.setRating(score(pingJia.getSERSCORE()));
            taidu.setRating(score(pingJia.getDOCSCORE()));
            huanjing.setRating(score(pingJia.getHOSSCORE()));
            content.setText(pingJia.getASSCONTENT());
            // setIsIndicator stops the user from changing the star count while still drawing it.
            // Together with the disabled text box and the hidden submit button, nothing can be
            // sent back.
            zhiliang.setIsIndicator(true);
            taidu.setIsIndicator(true);
            huanjing.setIsIndicator(true);
            content.setEnabled(false);
            submit.setVisibility(View.GONE);
        } else {
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Ratings are truncated to int, so a bar at 3.5 is reported as 3. Only the
                    // text, the three ratings and getASSESSID go to the callback.
                    selected.onClick(content.getText().toString(), (int) zhiliang.getRating(),
                            (int) taidu.getRating(), (int) huanjing.getRating(), pingJia.getASSESSID());
                }
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * Turns a stored score string into a bar value. Null or empty gives 0, and "4" gives 4.0.
     * Non-numeric text makes parseFloat throw NumberFormatException.
     */
    private static float score(String value) {
        return value == null || value.equals("") ? 0 : Float.parseFloat(value);
    }
}
