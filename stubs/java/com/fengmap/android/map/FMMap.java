// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
// The map: its floors, the focused floor, the view mode, the centre and the rotation.
package com.fengmap.android.map;

import com.fengmap.android.map.event.OnFMSwitchGroupListener;
import com.fengmap.android.map.geometry.FMMapCoord;

public class FMMap {
    private final FMMapInfo info;
    private int focusGroupId;
    private FMViewMode viewMode = FMViewMode.FMVIEW_MODE_2D;
    private FMMapCoord center;
    private float rotation;

    public FMMap(FMMapInfo info) {
        this.info = info;
        this.focusGroupId = info.getGroupSize() == 0 ? -1 : info.getGroupIds().get(0);
    }

    public FMMapInfo getFMMapInfo() {
        return info;
    }

    public int getFocusGroupId() {
        return focusGroupId;
    }

    public void setFocusByGroupId(int groupId, OnFMSwitchGroupListener listener) {
        if (listener != null) {
            listener.beforeGroupChanged();
        }
        focusGroupId = groupId;
        if (listener != null) {
            listener.afterGroupChanged();
        }
    }

    public FMViewMode getCurrentFMViewMode() {
        return viewMode;
    }

    public void setFMViewMode(FMViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public void moveToCenter(FMMapCoord center) {
        this.center = center;
    }

    public void rotate(float angle) {
        rotation = angle;
    }
}
