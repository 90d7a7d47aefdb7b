// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
// Told before and after the map's focused floor (group) changes.
package com.fengmap.android.map.event;

public interface OnFMSwitchGroupListener {
    void beforeGroupChanged();

    void afterGroupChanged();
}
