/*
 * Serializable display point with string attributes and integer coordinates, filled through
 * setters. The reachable floors are a single string here, while C_Point keeps them as a list.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;

/**
 * 导航包中的一个点（用于显示）
 */
public class Point implements Serializable {
    private String id;
    private String type;
    private String desc;
    private String flag;
    private String floors;
    private String typemember;
    private String srcbuilding;
    /**
     * Integer coordinates, the same type as C_Point's X and Y.
     */
    private int x;
    private int y;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public void setTypemember(String typemember) {
        this.typemember = typemember;
    }

    public void setSrcbuilding(String srcbuilding) {
        this.srcbuilding = srcbuilding;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
