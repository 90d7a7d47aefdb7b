/*
 * Reads navigation XML from a stream into static state shared through L_points and the C_Caches
 * collections. For each floor element whose number is not yet in C_Caches.Floors, it builds
 * C_Point nodes keyed in that floor's route table, copies each one into a Point bean for L_points,
 * and links them with C_Path edges parsed from the floor's pathsTable text, including bend points.
 * Cross channels are parsed only when at least one floor was added in this call, and channels that
 * start and end on the same floor also become paths on their start point.
 */
package com.ralbedor.view.Bean.Map;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses navigation XML into static state: L_points for display, and C_Caches floors, points,
 * paths and channels for routing. Both only grow: a floor already cached keeps its entries, and
 * the channels are read only with new floors.
 */
public class C_IniNavigate implements Serializable{

    /**
     * Created on the first call; gets one Points entry per newly parsed floor, in document order.
     */
    public static ArrayList<Points> L_points;
    /**
     * Static and reused by every call: it is rebound for each floor element, so after a call it
     * refers to the last floor processed, cached or new.
     */
    static C_Floor floor;

    /**
     * The document must hold hospital, floors and floor elements, and each attribute read below
     * must be present with numeric values where parsed; a missing attribute makes getNamedItem
     * return null and getNodeValue throw, and a bad number throws NumberFormatException.
     */
    public static void InXml(InputStream xmlInputStream, Activity activity)
            throws ParserConfigurationException, SAXException, IOException {


        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document dt = db.parse(xmlInputStream);
        // getElementsByTagName searches all descendants, not only direct children, so each item(0)
        // below is the first match in document order.
        Element elementAll = dt.getDocumentElement();

        //获取 hospital 节点
        NodeList hospital_ele = elementAll.getElementsByTagName("hospital");
        Element hospital_elent = (Element)hospital_ele.item(0);
        //获取 floors 节点
        NodeList floors_ele = hospital_elent.getElementsByTagName("floors");
        Element floors_elent = (Element)floors_ele.item(0);
        //获取 floor 集合
        NodeList floor_ele_list = floors_elent.getElementsByTagName("floor");

        if (L_points == null) {
            L_points = new ArrayList<>();
        }
        // Counted before the loop, so that after it an unchanged size shows that no new floor was
        // added.
        int cachedFloors = C_Caches.Floors.size();
        //遍历所有楼层
        for (int i = 0; i < floor_ele_list.getLength(); i++) {
            Points f_points = new Points( );
            Node floor_ele = floor_ele_list.item(i);

            floor = new C_Floor();
            //获取楼层id
            String floornum = floor_ele.getAttributes().getNamedItem("floornum").getNodeValue();
            // Parsed to an int, so cached floors are matched by number; "03" and "3" are the same
            // floor.
            floor.C_FloorNum = Integer.valueOf(floornum);
            f_points.setFloor(Integer.valueOf(floornum));
            //查询缓存
            C_Floor t = null;//有缓存值

            // A floor already in the cache is reused as is: its points and paths are not parsed
            // again, and its L_points entry from the first parse stays.
            for (C_Floor c_Floor : C_Caches.Floors) {
                if ( c_Floor.C_FloorNum == floor.C_FloorNum ) {
                    t = c_Floor;
                    break;
                }
            }
            if ( t != null ) {
                // The new C_Floor and the f_points built for this element are dropped, so nothing
                // is added to L_points for a cached floor.
                floor = t;
            }
            else //无缓存值
            {
                //保存该楼层到缓存
                C_Caches.Floors.add(floor);
                // The table belongs to this floor, so point ids need only be unique within it; a
                // repeated id replaces the earlier entry in the table while both points stay in
                // Floor_All_Points.
                Hashtable ht = floor.Floor_Path_Route_Table;

                //获取 points 节点
                Element points_elent = (Element)floor_ele;
                NodeList points_ele = points_elent.getElementsByTagName("points");
                //获取 points 集合
                Element point_ele_listnt = (Element)points_ele.item(0);
                NodeList point_ele_list = point_ele_listnt.getElementsByTagName("point");
                ArrayList<Point> lsPoint = new ArrayList<>();

                //遍历所有 point
                for (int k = 0; k < point_ele_list.getLength(); k++) {
                    Point f_point = new Point();
                    Node point_ele = point_ele_list.item(k);
                    //获取 point 节点属性
                    String point_type = point_ele.getAttributes().getNamedItem("type").getNodeValue();
                    String id = point_ele.getAttributes().getNamedItem("id").getNodeValue();
                    String x = point_ele.getAttributes().getNamedItem("x").getNodeValue();
                    String y = point_ele.getAttributes().getNamedItem("y").getNodeValue();
                    String srcbuilding = point_ele.getAttributes().getNamedItem("srcbuilding").getNodeValue();//电子院图编码
                    String desc = point_ele.getAttributes().getNamedItem("desc").getNodeValue();//描述
                    String flag = point_ele.getAttributes().getNamedItem("flag").getNodeValue();//标识
                    String floors = point_ele.getAttributes().getNamedItem("floors").getNodeValue();//通向的楼层，用，分割
                    //创建拐点
                    C_Point dnTemp = new C_Point(id, floor.C_FloorNum, srcbuilding) ;
                    ht.put(dnTemp.C_PointID , dnTemp);

                    dnTemp.C_PointType = point_type;
                    dnTemp.C_Desc = desc;
                    dnTemp.C_Flag = flag;
                    dnTemp.X = Integer.valueOf(x);
                    dnTemp.Y = Integer.valueOf(y);
                    // Only "lift" points record the floors they reach: "1,2,3" becomes "1", "2"
                    // and "3". Line breaks are removed and the ends trimmed, but spaces around
                    // commas stay in the pieces.
                    if ( point_type.equals("lift"))
                    {
                        String arrivedFloors_str = floors;
                        String[] arrivedFloors_arr = arrivedFloors_str.replace("\r\n","").trim().split(",");
                        for (String string : arrivedFloors_arr) {
                            dnTemp.ArrivedFloors.add(string);
                        }
                    }
                    dnTemp.TypeMember = (point_ele.getAttributes().getNamedItem("typemember").getNodeValue());
                    // Each distinct TypeMember value is kept once in C_Caches.TypeMemberList, in
                    // first-seen order across all parsed floors.
                    if ( dnTemp.TypeMember != null)
                        if (!C_Caches.TypeMemberList.contains(dnTemp.TypeMember) )
                            C_Caches.TypeMemberList.add(dnTemp.TypeMember);
                    floor.Floor_All_Points.add(dnTemp);

                    f_point.setFloors(floors);
                    f_point.setTypemember(dnTemp.TypeMember);
                    f_point.setFlag(flag);
                    f_point.setDesc(desc);
                    f_point.setType(point_type);
                    f_point.setSrcbuilding(srcbuilding);
                    f_point.setY(Integer.valueOf(y));
                    f_point.setX(Integer.valueOf(x));
                    f_point.setId(id);
                    lsPoint.add(f_point);

                }
                f_points.setPoint(lsPoint);
                // Added only after every point of the new floor has been read, so L_points never
                // holds a partly filled floor.
                L_points.add(f_points);
                /**path start**/
                //PATH 路径节点的寻找
                NodeList pathsTableList = points_elent.getElementsByTagName("pathsTable");
                String pathsTable_str;
                // The text of the first pathsTable inside this floor, read as entries
                // "start_end_length[_bends]" separated by ";". For example "A_B_12.5_10:20,30:40;"
                // gives a path from A to B of length 12.5 with bend points (10,20) and (30,40);
                // the empty piece after the final ";" is skipped below.
                pathsTable_str = pathsTableList.item(0).getFirstChild().getNodeValue();

                pathsTable_str = pathsTable_str.replace("\r\n","").trim();
                String[] paths_arr = pathsTable_str.split(";");
                for (String paths : paths_arr) {
                    if ( paths.length() == 0 ) {
                        continue;
                    }

                    String[] path_arr = paths.split("_");
                    String startid, endid;
                    startid = path_arr[0];
                    endid = path_arr[1];

                    double len = Double.valueOf(path_arr[2]);
                    // The edge is stored only on its start point, so a route is one-way unless the
                    // table also lists the reverse entry; the start id must be a point parsed
                    // above on this floor.
                    C_Point dnTemp = (C_Point)ht.get(startid);

                    C_Path cpath = new C_Path(floor.C_FloorNum, startid, endid, len);
                    dnTemp.Paths.add(cpath);

                    //创建拐点
                    if ( path_arr.length >= 4 )
                    {
                        // Bend points are pairs "x:y" separated by commas; a pair without a colon
                        // is skipped. Each bend gets a random UUID id and an empty srcbuilding and
                        // is kept only on this path, not in the floor's table or point list.
                        String breaksstr = path_arr[3];
                        String[] breaksarr = breaksstr.split(",");
                        for (String breakstr : breaksarr) {
                            String[] breakarr = breakstr.split(":");
                            if ( breakarr.length < 2 )
                            {
                                continue;
                            }
                            UUID uuid = UUID.randomUUID();
                            C_Point c_Point = new C_Point( uuid.toString(), floor.C_FloorNum, "");
                            c_Point.X = Integer.valueOf(breakarr[0]);
                            c_Point.Y = Integer.valueOf(breakarr[1]);
                            cpath.PointList.add(c_Point);
                        }
                    }
                }
                /**path end**/
            }

        }


        // With every floor taken from the cache, their channels are stored already.
        if (C_Caches.Floors.size() == cachedFloors) {
            return;
        }
        //通道到楼层集合
        NodeList crosschannelsList = hospital_elent.getElementsByTagName("crosschannels");
        // Only the first crosschannels element under hospital is read.
        Element crosschannels_ele = (Element)crosschannelsList.item(0);

        NodeList channel_ele_list = crosschannels_ele.getElementsByTagName("channel");

        for (int m = 0; m < channel_ele_list.getLength(); m++) {
            //获取该通道节点
            Node channel_ele = channel_ele_list.item(m);
            C_CrossChannel channel = new C_CrossChannel();
            //获取通道属性
            channel.o_Floor = Integer.valueOf(channel_ele.getAttributes().getNamedItem("o_floor").getNodeValue());
            channel.o_PointID = channel_ele.getAttributes().getNamedItem("o_pointid").getNodeValue();
            channel.o_Bud = channel_ele.getAttributes().getNamedItem("o_bud").getNodeValue();
            channel.d_Floor = Integer.valueOf(channel_ele.getAttributes().getNamedItem("d_floor").getNodeValue());
            channel.d_PointID = channel_ele.getAttributes().getNamedItem("d_pointid").getNodeValue();
            channel.d_Bud = channel_ele.getAttributes().getNamedItem("d_bud").getNodeValue();
            channel.Distance = Double.valueOf(channel_ele.getAttributes().getNamedItem("distance").getNodeValue());

                // Every channel is stored here, whether or not its floors differ; channels between
                // floors are kept only in this list.
                C_Caches.Cross_Channels.add(channel);


            //如果起止楼层相同
            if (channel.o_Floor == channel.d_Floor ) {
                // Detached placeholder: when no point with o_PointID is found on a floor with that
                // number, the new path is attached to this object and is not reachable from any
                // floor.
                C_Point point = new C_Point();
                //找到起始点
                for (C_Floor c_Floor : C_Caches.Floors) {
                    if (c_Floor.C_FloorNum == channel.o_Floor) {

                        for (C_Point c_Point : c_Floor.Floor_All_Points) {
                            if (channel.o_PointID.equals(c_Point.C_PointID)) {
                                point = c_Point;
                                break;
                            }
                        }
                    }
                }
                //构建到终点的路径
                C_Path cpath = new C_Path( channel.o_Floor, channel.o_PointID, channel.d_PointID, channel.Distance);
                point.Paths.add(cpath);//直接在起始点下面添加目标点

                //获取路径上的其它点
                //创建拐点
                Element cpelelistnt = (Element)channel_ele;
                // The channel's point children become bend points of this path in document order,
                // placed on the origin floor with UUID ids.
                NodeList cpelelist = cpelelistnt.getElementsByTagName("point");


                for (int n = 0; n < cpelelist.getLength(); n++) {
                    Node cpele = cpelelist.item(n);
                    UUID uuid = UUID.randomUUID();
                    C_Point c_Point = new C_Point( uuid.toString(), channel.o_Floor, "");
                    c_Point.X = Integer.valueOf(cpele.getAttributes().getNamedItem("x").getNodeValue());
                    c_Point.Y = Integer.valueOf(cpele.getAttributes().getNamedItem("y").getNodeValue());
                    cpath.PointList.add( c_Point);
                }
            }


        }
    }
}
