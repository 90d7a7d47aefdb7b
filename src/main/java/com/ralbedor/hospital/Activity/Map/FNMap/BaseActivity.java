/*
 * Base for the indoor navigation map screens. onPostCreate builds the map from the cached floor
 * numbers and turns the intent's start and end floor and point into coordinates. analyzeNavigation
 * runs a shortest-path search over the cached points, using same-floor paths and one-way floor
 * channels as edges, and splits the result into one part per stretch on a floor.
 * startWalkingRouteLine, setFocusGroupId and setupTargetLine then step through those parts in
 * order and hand each part to mLocationAPI for a simulated walk. isWalkComplete and
 * getWillWalkingGroupId let subclasses tell when to switch floors.
 */
package com.ralbedor.hospital.Activity.Map.FNMap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fengmap.android.analysis.navi.FMNaviAnalyser;
import com.fengmap.android.analysis.navi.FMNaviDescriptionData;
import com.fengmap.android.map.FMMap;
import com.fengmap.android.map.FMMapInfo;
import com.fengmap.android.map.geometry.FMMapCoord;
import com.fengmap.android.map.layer.FMLocationLayer;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.ConvertUtils;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.FMLocationAPI;
import com.ralbedor.hospital.Activity.Map.FNMap.utils.ViewHelper;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.view.Bean.Map.C_Caches;
import com.ralbedor.view.Bean.Map.C_CrossChannel;
import com.ralbedor.view.Bean.Map.C_Floor;
import com.ralbedor.view.Bean.Map.C_Path;
import com.ralbedor.view.Bean.Map.C_Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * 院内导航的地图界面：从 StarNum/StarId 到 EndNum/EndId（楼层和点），在 C_Caches 中找最短路线
 * （同层的路径，楼层间的通道，保留拐点），交给地图，并按楼层模拟行走
 */
public abstract class BaseActivity extends Activity {
    protected FMMap mFMMap;
    protected FMLocationLayer mLocationLayer = new FMLocationLayer();
    protected FMNaviAnalyser mNaviAnalyser = new FMNaviAnalyser();
    protected FMLocationAPI mLocationAPI = new FMLocationAPI();
    protected FMMapCoord stCoord;
    protected FMMapCoord endCoord;

    /** 路线按楼层分成的几段，依次行走 */
    private ArrayList<ArrayList<FMMapCoord>> mRouteParts = new ArrayList<>();
    /**
     * Index of the part being walked; it is -1 before the first part starts, so the +1 in
     * setupTargetLine lands on part 0.
     */
    private int mWalkingPart = -1;
    /**
     * True from startWalkingRouteLine until isWalkComplete sees that the last part has been
     * reached.
     */
    private boolean mWalking;
    private ArrayList<FMMapCoord> mTargetLine = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getIns().addActivity(this);
    }

    /** 界面布局已设置：建立地图，读取起点和终点 */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Floor numbers are sorted in ascending order before the map is built, whatever order
        // C_Caches.Floors holds them in.
        ArrayList<Integer> groups = new ArrayList<>();
        for (C_Floor floor : C_Caches.Floors) {
            groups.add(floor.C_FloorNum);
        }
        Collections.sort(groups);
        mFMMap = new FMMap(new FMMapInfo(groups));
        // Only a subclass that implements OnFMLocationListener receives updates from mLocationAPI.
        if (this instanceof FMLocationAPI.OnFMLocationListener) {
            mLocationAPI.setFMLocationListener((FMLocationAPI.OnFMLocationListener) this);
        }
        // A missing floor extra defaults to 0; a missing or unknown point id leaves the coordinate
        // null, and in that case the map is not focused.
        stCoord = coordOf(getIntent().getIntExtra("StarNum", 0), getIntent().getStringExtra("StarId"));
        endCoord = coordOf(getIntent().getIntExtra("EndNum", 0), getIntent().getStringExtra("EndId"));
        if (stCoord != null) {
            mFMMap.setFocusByGroupId(stCoord.getGroupId(), null);
        }
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onClick(v);
            }
        });
        // Subclass hook, called last so that the map, the listener and both coordinates are
        // already set.
        onMapInitSuccess(PublicMethod.MandalaPath());
    }

    /** 开始按钮开始模拟行走 */
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start) {
            startWalkingRouteLine();
        }
    }

    public void onMapInitSuccess(String path) {
    }

    public void updateLocateGroupView() {
    }

    /**
     * Looks only in the first floor whose number matches; a null id returns null without any
     * lookup.
     */
    private static C_Point pointOf(int floorNum, String id) {
        for (C_Floor floor : C_Caches.Floors) {
            if (floor.C_FloorNum == floorNum && id != null) {
                return floor.Floor_Path_Route_Table.get(id);
            }
        }
        return null;
    }

    private static FMMapCoord coordOf(int floorNum, String id) {
        C_Point point = pointOf(floorNum, id);
        return point == null ? null : new FMMapCoord(floorNum, point.X, point.Y);
    }

    /**
     * A key joins floor and id, so floor 2 and "A5" give "2|A5", which keeps equal ids on
     * different floors apart.
     */
    private static String key(int floorNum, String id) {
        return floorNum + "|" + id;
    }

    /** One step of a route: a path within a floor, or a channel (path == null) to another floor. */
    private static class Step {
        final C_Point from;
        final C_Point to;
        final C_Path path;
        final double length;

        Step(C_Point from, C_Point to, C_Path path, double length) {
            this.from = from;
            this.to = to;
            this.path = path;
            this.length = length;
        }
    }

    /**
     * Edges out of a point: each of its paths whose end point exists, plus each channel that
     * starts at this floor and point and leads to another floor. A channel is followed only from
     * its o side to its d side, so a link usable both ways needs two entries.
     */
    private static ArrayList<Step> stepsFrom(C_Point point) {
        ArrayList<Step> steps = new ArrayList<>();
        for (C_Path path : point.Paths) {
            C_Point to = pointOf(path.C_FloorNum, path.EndID);
            if (to != null) {
                steps.add(new Step(point, to, path, path.Length));
            }
        }
        for (C_CrossChannel channel : C_Caches.Cross_Channels) {
            if (channel.o_Floor != channel.d_Floor && channel.o_Floor == point.C_FloorNum
                    && channel.o_PointID.equals(point.C_PointID)) {
                C_Point to = pointOf(channel.d_Floor, channel.d_PointID);
                if (to != null) {
                    steps.add(new Step(point, to, null, channel.Distance));
                }
            }
        }
        return steps;
    }

    /** The shortest route as its steps, or null when there is none. */
    private static ArrayList<Step> shortestRoute(C_Point start, C_Point end) {
        // Dijkstra's search: best holds the shortest distance found so far for each key, cameBy
        // the step that reached it, and done the keys already settled.
        Map<String, Double> best = new HashMap<>();
        Map<String, Step> cameBy = new HashMap<>();
        HashSet<String> done = new HashSet<>();
        // Queue entries are {distance, point}, ordered by distance; stale entries stay in the
        // queue and are skipped below once their point is done.
        PriorityQueue<Object[]> queue = new PriorityQueue<>((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        best.put(key(start.C_FloorNum, start.C_PointID), 0.0);
        queue.add(new Object[] {0.0, start});
        while (!queue.isEmpty()) {
            Object[] head = queue.poll();
            C_Point point = (C_Point) head[1];
            String here = key(point.C_FloorNum, point.C_PointID);
            // A point is settled the first time it is polled, which is at its shortest distance as
            // long as step lengths are not negative.
            if (!done.add(here)) {
                continue;
            }
            // Comparing by identity works because start, end and every step target all come from
            // Floor_Path_Route_Table lookups in pointOf.
            if (point == end) {
                ArrayList<Step> steps = new ArrayList<>();
                // Follows cameBy back from end and puts each step in front. start never gets a
                // cameBy entry because it is settled first, so the walk stops there; if start is
                // end, the list is empty.
                for (Step step = cameBy.get(here); step != null;
                        step = cameBy.get(key(step.from.C_FloorNum, step.from.C_PointID))) {
                    steps.add(0, step);
                }
                return steps;
            }
            for (Step step : stepsFrom(point)) {
                String there = key(step.to.C_FloorNum, step.to.C_PointID);
                double length = (Double) head[0] + step.length;
                // Only a strictly shorter distance replaces an entry, so of two equal routes the
                // one found first is kept.
                if (!done.contains(there) && length < best.getOrDefault(there, Double.MAX_VALUE)) {
                    best.put(there, length);
                    cameBy.put(there, step);
                    queue.add(new Object[] {length, step.to});
                }
            }
        }
        return null;
    }

    /** 路径分析：找到路线后交给地图，显示总长度 */
    protected void analyzeNavigation(FMMapCoord start, FMMapCoord end) {
        mRouteParts.clear();
        ArrayList<Step> steps = null;
        if (start != null && end != null) {
            // The point ids are read from the intent again; only the floors come from the
            // coordinates passed in.
            steps = shortestRoute(pointOf(start.getGroupId(), getIntent().getStringExtra("StarId")),
                    pointOf(end.getGroupId(), getIntent().getStringExtra("EndId")));
        }
        // If there is no route, or start or end is missing, the analyser's route is cleared and
        // the start button is disabled.
        if (steps == null) {
            mNaviAnalyser.setRoute(new ArrayList<FMMapCoord>(), new ArrayList<FMNaviDescriptionData>(), 0);
            ViewHelper.setViewText(this, R.id.txt_info, "没有找到路线");
            setStartAnimationEnable(false);
            return;
        }
        ArrayList<FMMapCoord> all = new ArrayList<>();
        ArrayList<FMNaviDescriptionData> legs = new ArrayList<>();
        ArrayList<FMMapCoord> part = new ArrayList<>();
        // Each part begins with its first coordinate, which is the start here and, after each
        // floor change, the channel's arrival point.
        part.add(start.clone());
        double length = 0;
        for (Step step : steps) {
            length += step.length;
            FMMapCoord to = new FMMapCoord(step.to.C_FloorNum, step.to.X, step.to.Y);
            // A channel step closes the current part and opens a new one at the arrival point; it
            // adds its distance to length but adds no leg.
            if (step.path == null) {
                all.addAll(part);
                mRouteParts.add(part);
                part = new ArrayList<>();
                part.add(to);
                continue;
            }
            String description = "前往" + step.to.C_PointID;
            FMMapCoord from = part.get(part.size() - 1);
            // Each bend in the path becomes a leg and a part point, so a path to C with bends c1
            // and c2 gives the legs from-c1, c1-c2 and c2-C, all described as heading to C.
            for (C_Point bend : step.path.PointList) {
                FMMapCoord corner = new FMMapCoord(step.path.C_FloorNum, bend.X, bend.Y);
                legs.add(new FMNaviDescriptionData(from, corner, from.distanceTo(corner), description));
                part.add(corner);
                from = corner;
            }
            legs.add(new FMNaviDescriptionData(from, to, from.distanceTo(to), description));
            part.add(to);
        }
        all.addAll(part);
        mRouteParts.add(part);
        // length is the sum of the path Length and channel Distance values, not of the drawn leg
        // distances.
        mNaviAnalyser.setRoute(all, legs, length);
        setupTargetLine(start.getGroupId());
        ViewHelper.setViewText(this, R.id.txt_info, getResources().getString(R.string.label_walk_format,
                length, ConvertUtils.getTimeByWalk(length),
                ConvertUtils.getDescription(legs, start, start.getGroupId())));
        setStartAnimationEnable(true);
    }

    /** 开始模拟行走 */
    public void startWalkingRouteLine() {
        if (mRouteParts.isEmpty()) {
            return;
        }
        setStartAnimationEnable(false);
        mWalking = true;
        // Resetting to -1 before focusing lets setupTargetLine advance to part 0 and start it, so
        // these three lines must stay in this order.
        mWalkingPart = -1;
        setFocusGroupId(mRouteParts.get(0).get(0).getGroupId());
    }

    /** 聚焦楼层并显示该楼层的路线；行走中时接着走这一层的路段 */
    protected void setFocusGroupId(int groupId) {
        mFMMap.setFocusByGroupId(groupId, null);
        setupTargetLine(groupId);
    }

    protected void setupTargetLine(int groupId) {
        mTargetLine = new ArrayList<>();
        for (ArrayList<FMMapCoord> part : mRouteParts) {
            // A floor that the route crosses twice gets both of its parts in the target line.
            if (part.get(0).getGroupId() == groupId) {
                mTargetLine.addAll(part);
            }
        }
        // Only the next part is started, and only when it lies on the floor now in focus, so parts
        // run strictly in order as the subclass focuses each floor.
        if (mWalking && mWalkingPart + 1 < mRouteParts.size()
                && mRouteParts.get(mWalkingPart + 1).get(0).getGroupId() == groupId) {
            mWalkingPart++;
            mLocationAPI.start(mRouteParts.get(mWalkingPart));
        }
    }

    /** 最后一段已走完 */
    protected boolean isWalkComplete() {
        // Returns true when no walk is running, and ends the walk once the last part has been
        // started.
        if (mWalking && mWalkingPart == mRouteParts.size() - 1) {
            mWalking = false;
        }
        return !mWalking;
    }

    /** 下一段路线所在的楼层 */
    protected int getWillWalkingGroupId() {
        // The caller must first make sure a later part exists, for example through isWalkComplete.
        return mRouteParts.get(mWalkingPart + 1).get(0).getGroupId();
    }

    protected void setStartAnimationEnable(boolean enable) {
        findViewById(R.id.btn_start).setEnabled(enable);
    }

    protected void moveToCenter(FMMapCoord coord) {
        mFMMap.moveToCenter(coord);
    }

    protected void animateRotate(float angle) {
        mFMMap.rotate(angle);
    }
}
