/*
 * Serializable floor number paired with that floor's display points; setPoint stores the list
 * passed in, not a copy.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个楼层的全部点（用于显示）
 */
public class Points implements Serializable {
    private int floor;
    private ArrayList<Point> point;

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setPoint(ArrayList<Point> point) {
        this.point = point;
    }
}
