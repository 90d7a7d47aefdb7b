/*
 * Serializable link between two floors, with a floor, point id and building at each end and a
 * distance as a double.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;

/**
 * 楼层间的通道（电梯、楼梯）：起点楼层和点，终点楼层和点，距离
 */
public class C_CrossChannel implements Serializable {
    public int o_Floor;
    public String o_PointID;
    public String o_Bud;
    public int d_Floor;
    public String d_PointID;
    public String d_Bud;
    public double Distance;
}
