/*
 * Simulates walking along a list of map points. start puts the position on the first point and
 * posts step on the main looper. Each step moves up to STEP_METRES along the points, reports the
 * position, distance moved and heading, and reposts itself until the last point is reached.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.utils;

import android.os.Handler;
import android.os.Looper;

import com.fengmap.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/**
 * 模拟行走：沿一个楼层的路线按固定步长在定时器上前进，每步回调 onAnimationUpdate，走完回调 onAnimationEnd
 */
public class FMLocationAPI {
    public interface OnFMLocationListener {
        void onAnimationUpdate(FMMapCoord mapCoord, double distance, double angle);

        void onAnimationEnd();
    }

    /** 每步的米数和间隔 */
    private static final double STEP_METRES = 2;
    private static final long STEP_MILLIS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnFMLocationListener listener;
    private ArrayList<FMMapCoord> coords = new ArrayList<>();
    private FMMapCoord position;
    /**
     * Index of the point being walked toward; start sets it to 1 because position begins on point
     * 0.
     */
    private int next;
    private int groupId = -1;

    /**
     * Covers as many points as STEP_METRES reaches, snapping onto each point reached and moving
     * part way into the next leg. E.g. with the next point 1.5 away and the following one 3.5 past
     * it, the position lands on the first, then moves 0.5/3.5 along the second leg, and moved is
     * 2.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            double left = STEP_METRES;
            double moved = 0;
            double angle = 0;
            while (left > 0 && next < coords.size()) {
                FMMapCoord target = coords.get(next);
                double away = position.distanceTo(target);
                if (away > 0) {
                    // Heading in degrees from +y toward +x, in (-180, 180]; a target straight
                    // along +x gives 90. A zero-length leg keeps the previous heading.
                    angle = Math.toDegrees(Math.atan2(target.x - position.x, target.y - position.y));
                }
                if (away <= left) {
                    position = target.clone();
                    left -= away;
                    moved += away;
                    next++;
                } else {
                    position.x += (target.x - position.x) * left / away;
                    position.y += (target.y - position.y) * left / away;
                    moved += left;
                    left = 0;
                }
            }
            // A listener must be set before this runs. At the end one last update is sent, then
            // onAnimationEnd, and nothing is reposted.
            listener.onAnimationUpdate(position.clone(), moved, angle);
            if (next < coords.size()) {
                handler.postDelayed(this, STEP_MILLIS);
            } else {
                listener.onAnimationEnd();
            }
        }
    };

    public void setFMLocationListener(OnFMLocationListener listener) {
        this.listener = listener;
    }

    /** 从第一个点开始沿 coords 行走 */
    public void start(ArrayList<FMMapCoord> coords) {
        // Clears any walk in progress so two step chains never run at once; coords must hold at
        // least one point.
        handler.removeCallbacks(step);
        this.coords = coords;
        this.position = coords.get(0).clone();
        this.groupId = position.getGroupId();
        this.next = 1;
        handler.postDelayed(step, STEP_MILLIS);
    }

    public int getGroupId() {
        return groupId;
    }

    public ArrayList<FMMapCoord> getSimulateCoords() {
        return coords;
    }

    public void destroy() {
        handler.removeCallbacks(step);
    }
}
