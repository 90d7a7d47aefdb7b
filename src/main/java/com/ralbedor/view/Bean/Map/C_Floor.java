/*
 * Serializable floor holding its points in a list and in a Hashtable from id strings to points;
 * Hashtable rejects null keys and values.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 楼层：楼层号、全部的点、按点id查点的路径表
 */
public class C_Floor implements Serializable {
    public int C_FloorNum;
    public ArrayList<C_Point> Floor_All_Points = new ArrayList<>();
    public Hashtable<String, C_Point> Floor_Path_Route_Table = new Hashtable<>();
}
