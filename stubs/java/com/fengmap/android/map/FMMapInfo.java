// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
// The map's floors (groups): their ids, bottom floor first, and names.
package com.fengmap.android.map;

import java.util.List;

public class FMMapInfo {
    private final List<Integer> groupIds;

    public FMMapInfo(List<Integer> groupIds) {
        this.groupIds = groupIds;
    }

    public int getGroupSize() {
        return groupIds.size();
    }

    public List<Integer> getGroupIds() {
        return groupIds;
    }

    public String getGroupName(int groupId) {
        return groupId + "F";
    }
}
