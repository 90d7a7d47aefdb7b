// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
// The layer that holds the location markers.
package com.fengmap.android.map.layer;

import com.fengmap.android.map.marker.FMLocationMarker;

import java.util.ArrayList;
import java.util.List;

public class FMLocationLayer {
    private final List<FMLocationMarker> markers = new ArrayList<>();

    public void addMarker(FMLocationMarker marker) {
        markers.add(marker);
    }
}
