/*
 * Holds mutable statics that screens share across the app: server base addresses, names of local
 * data files, request and result codes for activity navigation, and objects carried between
 * screens such as the booked doctor and prescription details. Any class may read or overwrite
 * them, and nothing here guards concurrent access. Two helpers turn a date string into a weekday
 * name and set the status bar colour.
 */
package com.ralbedor.service.Public;

import android.app.Activity;
import android.view.Window;

import com.ralbedor.view.Bean.Map.Location_Dept;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import Bean.EMPLBean;
import Bean.HisRecipeDetail;
import Bean.YuZhenDanCode;

public class PublicData {
	public static String MainMunu="MainMunu";

	public static  String TAG="DAOZHEN";
	public static String GgUrl ="http://203.0.113.10:5443/SC_BizWeb/";//广告的网址
	public static String url ="https://www.service.example:5443/SC_CenterWeb_2_0/";//正式的接口地址
	/**
	 * Built from url once, when the class loads; assigning url later leaves ImgUrl with the old
	 * base.
	 */
	public static String ImgUrl =url+"MobileAPIs/api/ManageApi/DownloadFile?filepath=";//图片路径的地址

	/**
	 * These names are keys for locally stored objects; DaoZhenService reads HEADSTRING and
	 * HOSPITAL through PublicMethod.getObject.
	 */
	public static String HEADSTRING="HeadString.dat";//请求中心用户的信息
	public static String USER="User.dat";//用户信息
	public static String HOSPITAL="Hospital.dat";//医院信息
	public static String HOSPITAL_XQ="Hospital_XQ.dat";//医院院区信息
	public static String MAKE_OPPOINTMENT="Make_Oppointment.dat";//就诊人
	public static String NOWCITY="NowCity.dat";//当前城市的名称
	public static String YIZHU="YiZhu.dat";//医嘱
	public static String IS="Is.dat";//是否显示
	public static String LOCATIONDEPT="Location_Dept.dat";//当前医院的百度定位
	public static String MAP="MAP.dat";
	public static String ZHUYUAN ="ZHUYUAN.dat";//是否是住院
	public static String MUB="MUB.dat";//移动支付的流水号
	//跳转页面的标志
	public static int REQUEST_CODE_1=1;
	public static int REQUEST_CODE_2=2;
	public static int REQUEST_CODE_3=3;
	public static int REQUEST_CODE_4=4;
	public static int RESULT_CODE_0=0;
	public static int RESULT_CODE_1=1;
	public static int RESULT_CODE_2=2;

	//设备标识
	public static String  channelId="";

	public static boolean payIsSucceed=false;//缴费是否成功
	public static EMPLBean emplBean;//当前预约的医生
	public static ArrayList<HisRecipeDetail> RecipeDetails = new ArrayList<HisRecipeDetail>();//当前就诊的处方明细
	public static YuZhenDanCode currentYuZhenDanCode;//当前的预诊单模板
	public static ArrayList<Location_Dept> location_Depts = new ArrayList<Location_Dept>();//科室的院内位置

	/** 日期（yyyy-MM-dd）是星期几，如 "星期一"；日期有误时为空串 */
	public static String returnWeekfromDate(String date) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
			// array; a null or unparsable date lands in the catch and yields an empty string.
			return new String[] {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return "";
		}
	}

	/** 设置状态栏颜色 */
	public static void setTranslucentStatus(Window window, Activity activity, int color) {
		window.setStatusBarColor(color);
	}

}
