// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
// One leg of a route on one floor: from where to where, how long, and what to tell the walker.
package com.fengmap.android.analysis.navi;

import com.fengmap.android.map.geometry.FMMapCoord;

public class FMNaviDescriptionData {
    private final FMMapCoord start;
    private final FMMapCoord end;
    private final double distance;
    private final String description;

    public FMNaviDescriptionData(FMMapCoord start, FMMapCoord end, double distance, String description) {
        this.start = start;
        this.end = end;
        this.distance = distance;
        this.description = description;
    }

    public int getGroupId() {
        return start.getGroupId();
    }

    public FMMapCoord getStartCoord() {
        return start;
    }

    public FMMapCoord getEndCoord() {
        return end;
    }

    public String getDescription() {
        return description;
    }
}
