/*
 * Static lists of parsed navigation data shared by the whole process; every caller reads and
 * changes the same three lists, and ArrayList has no locking, so fill and read them on one thread.
 */
package com.ralbedor.view.Bean.Map;

import java.util.ArrayList;

/**
 * 导航包解析后的缓存：楼层、点的类型、楼层间的通道
 */
public class C_Caches {
    public static ArrayList<C_Floor> Floors = new ArrayList<>();
    public static ArrayList<String> TypeMemberList = new ArrayList<>();
    public static ArrayList<C_CrossChannel> Cross_Channels = new ArrayList<>();
}
