/*
 * Shows a non-cancelable dialog with one OK button that closes the dialog and finishes the given
 * activity. The dialog is returned unshown, so the caller must call show() on it.
 */
package ActionSheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.obvonor.daozhen.R;

/**
 * 提示本次就诊已结束，确定后关闭页面
 */
public class Dialog_normals {
    public static Dialog showSheet(Context context, final Activity activity) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_normals);
        dialog.setCancelable(false);
        // The dialog is not cancelable, so this button is the only way out. Dismissing before
        // finish() closes the dialog before its activity ends.
        dialog.findViewById(R.id.dialog_normals_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        return dialog;
    }
}
