// Stand-in for the FengMap SDK (a map renderer): it holds the state the app hands it and draws nothing.
// The floor switcher: one row per floor, top floor first; picking a row tells the listener.
package com.fengmap.android.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fengmap.android.map.FMMapInfo;

import java.util.ArrayList;
import java.util.List;

public class FMSwitchFloorComponent extends LinearLayout {
    public interface OnFMSwitchFloorComponentListener {
        boolean onItemSelected(int groupId, String name);
    }

    private OnFMSwitchFloorComponentListener listener;
    private final List<Integer> rows = new ArrayList<>();
    private int maxItemCount;
    private int selected = -1;

    public FMSwitchFloorComponent(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
    }

    public void setOnFMSwitchFloorComponentListener(OnFMSwitchFloorComponentListener listener) {
        this.listener = listener;
    }

    public void setFloorDataFromFMMapInfo(FMMapInfo info, int focusGroupId) {
        removeAllViews();
        rows.clear();
        List<Integer> ids = info.getGroupIds();
        for (int i = ids.size() - 1; i >= 0; i--) {
            final int groupId = ids.get(i);
            final String name = info.getGroupName(groupId);
            TextView row = new TextView(getContext());
            row.setText(name);
            row.setOnClickListener(v -> {
                if (isEnabled() && listener != null && listener.onItemSelected(groupId, name)) {
                    setSelected(rows.indexOf(groupId));
                }
            });
            rows.add(groupId);
            addView(row);
        }
        setSelected(rows.indexOf(focusGroupId));
    }

    public void setSelected(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void close() {
    }
}
