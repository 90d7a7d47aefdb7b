/*
 * Serializable navigation point with floor, building, type, description, flag, coordinates and
 * outgoing paths. The three-argument constructor sets only the id, floor and building, the empty
 * one sets nothing, and both lists start empty either way.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 导航点（拐点）：所在楼层、坐标、类型，以及从它出发的路径
 */
public class C_Point implements Serializable {
    public String C_PointID;
    public int C_FloorNum;
    public String C_SrcBuilding;
    public String C_PointType;
    public String C_Desc;
    public String C_Flag;
    public String TypeMember;
    public int X;
    public int Y;
    /** 电梯可到达的楼层 */
    public ArrayList<String> ArrivedFloors = new ArrayList<>();
    public ArrayList<C_Path> Paths = new ArrayList<>();

    public C_Point() {
    }

    public C_Point(String id, int floorNum, String srcBuilding) {
        this.C_PointID = id;
        this.C_FloorNum = floorNum;
        this.C_SrcBuilding = srcBuilding;
    }
}
