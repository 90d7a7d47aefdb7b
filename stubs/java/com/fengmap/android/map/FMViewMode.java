// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
package com.fengmap.android.map;

public enum FMViewMode {
    FMVIEW_MODE_2D,
    FMVIEW_MODE_3D
}
