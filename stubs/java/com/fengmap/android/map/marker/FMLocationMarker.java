// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
// The user's position marker: floor, position, heading and visibility.
package com.fengmap.android.map.marker;

import com.fengmap.android.map.geometry.FMMapCoord;

public class FMLocationMarker {
    private final int groupId;
    private FMMapCoord position;
    private float angle;
    private boolean visible = true;

    public FMLocationMarker(int groupId, FMMapCoord position) {
        this.groupId = groupId;
        this.position = position;
    }

    public void updateAngleAndPosition(float angle, FMMapCoord position) {
        this.angle = angle;
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
