/*
 * Image view that works as a checkbox. Each click flips checked, mirrors it into the view's
 * selected state so selector drawables can show it, then tells the listener.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 可选中的图片按钮：点击切换选中状态（显示为 selected），并通知监听
 */
public class ImageViewCheckBox extends ImageView {
    public interface OnCheckStateChangedListener {
        void onCheckStateChanged(View view, boolean isChecked);
    }

    private boolean checked;
    private OnCheckStateChangedListener listener;

    public ImageViewCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked runs first, so the listener sees the new value in both its argument
                // and isChecked.
                setChecked(!checked);
                if (listener != null) {
                    listener.onCheckStateChanged(ImageViewCheckBox.this, checked);
                }
            }
        });
    }

    public void setOnCheckStateChangedListener(OnCheckStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes checked and selected together without calling the listener; only clicks notify it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }
}
