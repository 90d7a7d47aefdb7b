/*
 * Static helpers for map screens: wire a check listener or set text on a view found by id, and
 * build a location marker for a floor group.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.utils;

import android.app.Activity;
import android.widget.TextView;

import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.marker.FMLocationMarker;
import com.ralbedor.hospital.Activity.Map.FNMap.widget.ImageViewCheckBox;

/**
 * 地图界面的小工具
 */
public class ViewHelper {
    /**
     * The view with this id must be an ImageViewCheckBox, or the cast throws.
     */
    public static void setViewCheckedChangeListener(Activity activity, int id,
            ImageViewCheckBox.OnCheckStateChangedListener listener) {
        ((ImageViewCheckBox) activity.findViewById(id)).setOnCheckStateChangedListener(listener);
    }

    public static FMLocationMarker buildLocationMarker(int groupId, FMMapCoord coord) {
        return new FMLocationMarker(groupId, coord);
    }

    public static void setViewText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
