/*
 * A NetworkImageView whose drawing is clipped to an oval fitting its bounds. A square view shows a
 * circle, and a wider or taller view shows an ellipse.
 */
package Comman;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形的网络图片
 */
public class CircleNetworkImage extends NetworkImageView {
    public CircleNetworkImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is recomputed from the current width and height, so it follows the
                // view as it resizes.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this, the outline only shapes the shadow and the image still draws as a
        // rectangle.
        setClipToOutline(true);
    }
}
