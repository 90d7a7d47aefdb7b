/*
 * Serializable path on one floor; the constructor sets every field except the point list, which
 * starts empty and is filled afterwards.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同一楼层内从起点到终点的一条路径，长度和中间的拐点
 */
public class C_Path implements Serializable {
    public int C_FloorNum;
    public String StartID;
    public String EndID;
    public double Length;
    public ArrayList<C_Point> PointList = new ArrayList<>();

    public C_Path(int floorNum, String startId, String endId, double length) {
        this.C_FloorNum = floorNum;
        this.StartID = startId;
        this.EndID = endId;
        this.Length = length;
    }
}
