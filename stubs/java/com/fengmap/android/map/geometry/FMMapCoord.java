// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
// A point on one floor (group) of the map, in metres.
package com.fengmap.android.map.geometry;

public class FMMapCoord {
    public double x;
    public double y;
    private final int groupId;

    public FMMapCoord(int groupId, double x, double y) {
        this.groupId = groupId;
        this.x = x;
        this.y = y;
    }

    public int getGroupId() {
        return groupId;
    }

    public double distanceTo(FMMapCoord other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    @Override
    public FMMapCoord clone() {
        return new FMMapCoord(groupId, x, y);
    }

    @Override
    public String toString() {
        return groupId + ":(" + x + "," + y + ")";
    }
}
