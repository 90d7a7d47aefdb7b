/*
 * Wraps a Toast so it can be shown and later cancelled through hide(); makeText maps a duration in
 * milliseconds to Android's two fixed lengths.
 */
package view;

import android.content.Context;
import android.widget.Toast;

/**
 * 可以隐藏的提示
 */
public class CToast {
    private final Toast toast;

    private CToast(Toast toast) {
        this.toast = toast;
    }

    public static CToast makeText(Context context, CharSequence text, int duration) {
        // Above 2000 the long length is used, otherwise the short one: 3000 gives LENGTH_LONG,
        // while 2000 or 0 gives LENGTH_SHORT.
        return new CToast(Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }

    public void hide() {
        toast.cancel();
    }
}
