/*
 * Helpers for the route summary: the walking minutes for a distance, and the description of the
 * leg nearest a coordinate on a given floor.
 */
package com.ralbedor.hospital.Activity.Map.FNMap.utils;

import com.fengmap.android.analysis.navi.FMNaviDescriptionData;
import com.fengmap.android.map.geometry.FMMapCoord;

import java.util.ArrayList;

/**
 * 步行时间和路段描述
 */
public class ConvertUtils {
    /** 步行速度，米/分钟 */
    private static final double WALK_METRES_PER_MINUTE = 60;

    /** 步行所需的分钟数（不足一分钟按一分钟） */
    public static int getTimeByWalk(double distance) {
        // Rounds up at 60 per minute: 130 gives 2.17 and so 3 minutes, while 0 gives 0.
        return (int) Math.ceil(distance / WALK_METRES_PER_MINUTE);
    }

    /** 当前位置所在路段（同一楼层中离它最近的路段）的描述 */
    public static String getDescription(ArrayList<FMNaviDescriptionData> legs, FMMapCoord coord, int groupId) {
        // Stays empty when no leg is on groupId; when two legs are equally near, the earlier one
        // wins.
        String description = "";
        double nearest = Double.MAX_VALUE;
        for (FMNaviDescriptionData leg : legs) {
            if (leg.getGroupId() != groupId) {
                continue;
            }
            double away = distanceToSegment(coord, leg.getStartCoord(), leg.getEndCoord());
            if (away < nearest) {
                nearest = away;
                description = leg.getDescription();
            }
        }
        return description;
    }

    private static double distanceToSegment(FMMapCoord p, FMMapCoord a, FMMapCoord b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double lengthSquared = dx * dx + dy * dy;
        // t is where p projects onto segment a-b, clamped to 0..1, and a zero-length segment uses
        // a. For a (0,0), b (10,0) and p (15,3), t is 1.5 and is clamped to 1, so the distance is
        // measured from (10,0) and comes to about 5.83.
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }
}
