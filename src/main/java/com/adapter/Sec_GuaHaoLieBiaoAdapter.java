/*
 * Binds a list of GuaHoaJieGuoBean records to rows that show hospital, doctor, department, date
 * with weekday, half-day and period, fee and a state label, plus a cancel link for some rows. A
 * confirmed cancel runs as a chain of service calls whose replies all come back through onCallBack
 * into handler1, routed by tag. Tag 0 fetches the row's hospital info and stores it in
 * MyApplication. Tag 1 then posts the cancel to that hospital's BaseUrl, and on success tag 2
 * reloads the list and passes it to MyRegActivity.xiugaiUI. The fields code and ID carry the
 * chosen row from the dialog to the tag 0 reply, and the app's SpAppInfoBean must be set before
 * QuXiaoYY runs.
 */
package com.adapter;

import Bean.GuaHoaJieGuoBean;
import com.ralbedor.view.Bean.Hospital_XQ;

import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonor.daozhen.MyApplication;
import com.example.daozhen_ggl.R;
import com.ralbedor.hospital.Activity.YuYueLiShi.Activity.MyRegActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sec_GuaHaoLieBiaoAdapter extends BaseAdapter implements ServiceCallBack {
	private Context context;
	private MyApplication app;
	/**
	 * The caller's list is kept by reference and is what the rows show. A reload fills
	 * allArrayLists instead and hands it to MyRegActivity.xiugaiUI; this list is not
	 * replaced here.
	 */
	private ArrayList<GuaHoaJieGuoBean> allArrayList = new ArrayList<GuaHoaJieGuoBean>();
	/**
	 * Reused for every reload: each tag 2 reply clears it first, so xiugaiUI always receives this
	 * same list object, holding only the latest reply.
	 */
	private ArrayList<GuaHoaJieGuoBean> allArrayLists = new ArrayList<GuaHoaJieGuoBean>();
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Set when a cancel is confirmed and read only when the tag 0 reply arrives. A second confirm
	 * made before that reply overwrites them.
	 */
	private String code,ID;
	/**
	 * Holds the last failure toast so it can be hidden before a new one is shown.
	 */
	private CToast mCToast;

	/**
	 * The activity's Application must be a MyApplication, or the cast below throws
	 * ClassCastException.
	 */
	public Sec_GuaHaoLieBiaoAdapter(Context context, Activity activity,ArrayList<GuaHoaJieGuoBean> allArrayList) {
		this.allArrayList = allArrayList;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.activity = activity;
		app = (MyApplication) activity.getApplication();
	}

	@Override
	public int getCount() {
		return allArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return allArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Standard view holder: findViewById runs only when a row view is first inflated, and
		// recycled views reuse the holder kept in their tag.
		JianchabaogaoHolderView jianchabaogaoholderview = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sec_guahaoliebiao_item,null);
			jianchabaogaoholderview = new JianchabaogaoHolderView();
			jianchabaogaoholderview.guhaoliebiaoitemyiyuanTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemyiyuanTextView);
			jianchabaogaoholderview.guhaoliebiaoitemyishengTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemyishengTextView);
			jianchabaogaoholderview.guhaoliebiaoitemkeshiTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemkeshiTextView);
			jianchabaogaoholderview.guhaoliebiaoitemshijianTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemshijianTextView);
			jianchabaogaoholderview.guhaoliebiaoitemguahaofeiTextView = (TextView) convertView.findViewById(R.id.guhaoliebiaoitemguahaofeiTextView);
			jianchabaogaoholderview.quxiaoyuyue = (TextView) convertView.findViewById(R.id.yuyue_quxiao);
			jianchabaogaoholderview.yuyuezhuangtai = (TextView) convertView.findViewById(R.id.yuyuezhuangtai);
			convertView.setTag(jianchabaogaoholderview);
		} else {
			jianchabaogaoholderview = (JianchabaogaoHolderView) convertView.getTag();
		}
		String SC_NoonName;
		// Only "1" gives the morning label; any other non-null value, including an empty string,
		// falls to the afternoon label.
		if (allArrayList.get(position).getSC_NoonType().equals("1")) {
			SC_NoonName = "上午";
		}else {
			SC_NoonName = "下午";
		}
		jianchabaogaoholderview.guhaoliebiaoitemyiyuanTextView.setText(allArrayList.get(position).getSPName());
		jianchabaogaoholderview.guhaoliebiaoitemyishengTextView.setText(allArrayList.get(position).getDoctName());
		jianchabaogaoholderview.guhaoliebiaoitemkeshiTextView.setText(allArrayList.get(position).getDeptName());
		// The four parts are joined by single spaces: SC_Date, the weekday
		// PublicData.returnWeekfromDate computes from that same date, the half-day label and
		// PeriodName.
		jianchabaogaoholderview.guhaoliebiaoitemshijianTextView.setText(allArrayList.get(position).getSC_Date() + " " + PublicData.returnWeekfromDate(allArrayList.get(position).getSC_Date()) + " " + SC_NoonName +" "+ allArrayList.get(position).getPeriodName());
		jianchabaogaoholderview.guhaoliebiaoitemguahaofeiTextView.setText(allArrayList.get(position).getSC_Price());
		
		// States "0" to "4" set a label. Any other value shows none, so a recycled row never keeps
		// the label of the row this view last showed.
		String str=allArrayList.get(position).getRegState();
		if(str.equals("0")){
			jianchabaogaoholderview.yuyuezhuangtai.setText("未预约");
		}else if(str.equals("1")){
			jianchabaogaoholderview.yuyuezhuangtai.setText("预约成功");
		}else if(str.equals("2")){
			jianchabaogaoholderview.yuyuezhuangtai.setText("已锁号");
		}else if(str.equals("3")){
			jianchabaogaoholderview.yuyuezhuangtai.setText("预约失败");
		}else if(str.equals("4")){
			jianchabaogaoholderview.yuyuezhuangtai.setText("取消预约成功");
		}else{
			jianchabaogaoholderview.yuyuezhuangtai.setText("");
		}
		
		// The cancel link shows only when the state is "1" and IsCanCancel is anything but "0".
		// For example, state "1" with IsCanCancel "1" shows it, while state "2" hides it whatever
		// IsCanCancel holds.
		String iscancancel=allArrayList.get(position).getIsCanCancel();
		if(str.equals("1")){
			if(iscancancel.equals("0")){
				jianchabaogaoholderview.quxiaoyuyue.setVisibility(View.GONE);
			}else{
				jianchabaogaoholderview.quxiaoyuyue.setVisibility(View.VISIBLE);
			}
		}else{
			jianchabaogaoholderview.quxiaoyuyue.setVisibility(View.GONE);
		}
		
		// A new listener is set on every bind, so on a recycled view the click acts on the
		// position that view now shows.
		jianchabaogaoholderview.quxiaoyuyue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(activity)
						.setTitle("系统提示")
						.setMessage("是否确认取消预约！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Fetch the hospital info first; the cancel request follows in the handler
										code=allArrayList.get(position).getSPCODE();
										ID=allArrayList.get(position).getRegCacheID(); 
										GetHosData(allArrayList.get(position).getSPCODE());
									}

									
								}).setNegativeButton("返回", null).show();

			}

		});
		
		
		return convertView;
	}


	@SuppressLint("HandlerLeak")
	Handler handler1= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
			int tag = msg.what;
			String returnValue = (String) msg.obj;
			
			// A tag of -1 is treated as a failed call, and returnValue is shown as the error text
			// after a prefix.
			if (tag == -1) {
    			Toast toast = Toast.makeText(activity, "异常：" + returnValue, Toast.LENGTH_LONG);
    			toast.show();
    		} else {
				JSONTokener returnJsonTokener = new JSONTokener(returnValue);
				JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
				// Every other reply must be a JSON object with isOK, ErrorMsg and RstData; a
				// missing key throws JSONException and ends in the network-error toast below. Only
				// the exact string "false" counts as failure; any other isOK value is treated as
				// success.
				String isOK = dataJsonObject.getString("isOK");
				String ErrorMsg = dataJsonObject.getString("ErrorMsg");
				String RstData = dataJsonObject.getString("RstData");
				if (isOK.equals("false")) {
					Toast toast = Toast.makeText(context, ErrorMsg, Toast.LENGTH_LONG);
					toast.show();
				} else {
					// RstData is itself a JSON string, so it is parsed a second time. The bean is
					// stored in the app before QuXiaoYY runs, because QuXiaoYY reads its BaseUrl
					// from there.
					if (tag == 0) {
						Hospital_XQ sp=new Hospital_XQ();
						JSONObject rstdataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
						sp.setBaseUrl(rstdataJsonObject.getString("BaseUrl"));
						sp.setSPAppMenuVer(rstdataJsonObject.getString("SPAppMenuVer"));
						sp.setSPCode(rstdataJsonObject.getString("SPCode"));
						sp.setSPNavPkgVer(rstdataJsonObject.getString("SPNavPkgVer"));
						sp.setDataFilePath(rstdataJsonObject.getString("DataFilePath"));
						sp.setDeptInfoFilePath(rstdataJsonObject.getString("DeptInfoFilePath"));
						sp.setDeptInfoVer(rstdataJsonObject.getString("DeptInfoVer"));
						sp.setDocInfoFilePath(rstdataJsonObject.getString("DocInfoFilePath"));
						sp.setDocInfoVer(rstdataJsonObject.getString("DocInfoVer"));
						sp.setMapFilePath(rstdataJsonObject.getString("MapFilePath"));
						sp.setResType(rstdataJsonObject.getString("ResType"));
						sp.setSP_PayType(rstdataJsonObject.getString("SP_PayType"));
						app.setSpAppInfoBean(sp);
						QuXiaoYY(code, ID);
					}
					
					// On success the list is reloaded through tag 2. On failure the server's
					// message is shown in a CToast at the bottom, replacing any CToast still
					// showing.
					if (tag == 1) {// 取消预约
						JSONObject RstDataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
						boolean bool = RstDataJsonObject.getBoolean("IsSuccess");
						String message = RstDataJsonObject.getString("message");
						if (bool == true) {
							Toast toast = Toast.makeText(context, "取消预约成功！", Toast.LENGTH_SHORT);
							toast.show();
							GetMyRegCache();
						} else {
							if (mCToast != null) {
								mCToast.hide();
							}
							mCToast = CToast.makeText(context, message, 1000);
							mCToast.setGravity(Gravity.BOTTOM, 20, 0);
							mCToast.show();
						}
					}
					
					
					// Each element must carry every key read below. One missing key aborts the
					// loop with JSONException, which leaves allArrayLists partly filled and skips
					// xiugaiUI.
					if (tag == 2) {
						allArrayLists.clear();
						JSONArray jsonArray=new JSONArray(RstData);
						System.out.println(RstData);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject resultJsonObject = (JSONObject) jsonArray.getJSONObject(i);
							GuaHoaJieGuoBean guaHoaJieGuoBean=new GuaHoaJieGuoBean();
							
							guaHoaJieGuoBean.setRegCacheID(resultJsonObject.getString("RegCacheID"));
							guaHoaJieGuoBean.setRegCacheTime(resultJsonObject.getString("RegCacheTime"));
							guaHoaJieGuoBean.setIDCard(resultJsonObject.getString("IDCard"));
							guaHoaJieGuoBean.setRName(resultJsonObject.getString("RName"));
							guaHoaJieGuoBean.setTelePhone(resultJsonObject.getString("TelePhone"));
							guaHoaJieGuoBean.setRegType(resultJsonObject.getString("RegType"));
							guaHoaJieGuoBean.setRegContentType(resultJsonObject.getString("RegContentType"));
							guaHoaJieGuoBean.setRegContent(resultJsonObject.getString("RegContent"));
							guaHoaJieGuoBean.setDeptCode(resultJsonObject.getString("DeptCode"));
							guaHoaJieGuoBean.setDeptName(resultJsonObject.getString("DeptName"));
							guaHoaJieGuoBean.setDoctCode(resultJsonObject.getString("DoctCode"));
							guaHoaJieGuoBean.setDoctName(resultJsonObject.getString("DoctName"));
							guaHoaJieGuoBean.setScheduleID(resultJsonObject.getString("ScheduleID"));
							guaHoaJieGuoBean.setSubPeriodID(resultJsonObject.getString("SubPeriodID"));
							guaHoaJieGuoBean.setSC_Date(resultJsonObject.getString("SC_Date"));
							guaHoaJieGuoBean.setSC_NoonType(resultJsonObject.getString("SC_NoonType"));
							guaHoaJieGuoBean.setPeriodName(resultJsonObject.getString("PeriodName"));
							guaHoaJieGuoBean.setSC_Price(resultJsonObject.getString("SC_Price"));
							guaHoaJieGuoBean.setRegState(resultJsonObject.getString("RegState"));
							guaHoaJieGuoBean.setCLINIC_CODE(resultJsonObject.getString("CLINIC_CODE"));
							guaHoaJieGuoBean.setREG_DATE(resultJsonObject.getString("REG_DATE"));
							guaHoaJieGuoBean.setIsToday(resultJsonObject.getString("IsToday"));
							guaHoaJieGuoBean.setSPName(resultJsonObject.getString("SPName"));
							guaHoaJieGuoBean.setSPCODE(resultJsonObject.getString("SPCODE"));
							guaHoaJieGuoBean.setOUT_SER_NO(resultJsonObject.getString("OUT_SER_NO"));
							guaHoaJieGuoBean.setMESSAGE(resultJsonObject.getString("MESSAGE"));
							guaHoaJieGuoBean.setUGUID(resultJsonObject.getString("UGUID"));
							guaHoaJieGuoBean.setIsCanCancel(resultJsonObject.getString("IsCanCancel"));
							allArrayLists.add(guaHoaJieGuoBean);
						}
						// Static call: the rebuilt list goes to MyRegActivity rather than into
						// this adapter's own allArrayList.
						MyRegActivity.xiugaiUI(allArrayLists);
					}
				}
				}
			} catch (JSONException e) {
				Toast toast = Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG);
				toast.show();
			}
		}
	};

	/**
	 * Posts HospCode and RegCacheID to the cancel endpoint on the hospital's own BaseUrl taken
	 * from the app. Tag 1 routes the reply to the cancel branch of handler1.
	 */
	private void QuXiaoYY(String spcode, String ID) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("HospCode", spcode);
		map.put("RegCacheID", ID);
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/CancelAppoint";
		publicLinkService.map = map;
		publicLinkService.tag = 1;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkPostHosService(this, context, activity);
	}
	
	/**
	 * GET to the central service with spcode appended to the query as is, without URL encoding.
	 * Tag 0 routes the reply to the branch that stores the hospital info and then starts the
	 * cancel.
	 */
	private void GetHosData(String spcode) {
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode=" + spcode;
		publicLinkService.tag = 0;
		publicLinkService.LinkGetWebCenterService(this, context, activity);
	}
	
	/**
	 * Loads the user's appointments; the tag 2 branch rebuilds allArrayLists from the reply and
	 * hands it to MyRegActivity.xiugaiUI. MyRegActivity loads its list through this too.
	 */
	public void GetMyRegCache() {
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/LifeTime/GetMyRegCache";
		publicLinkService.tag = 2;
		publicLinkService.LinkGetWebCenterService(this, context, activity);
	}
	
	
	
	
	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what =tag;
		handler1.sendMessage(message);
	}
	
	/**
	 * Row view cache, kept in each row view's tag.
	 */
	public class JianchabaogaoHolderView {
		TextView guhaoliebiaoitemyiyuanTextView,guhaoliebiaoitemyishengTextView,guhaoliebiaoitemkeshiTextView;
		TextView guhaoliebiaoitemshijianTextView,guhaoliebiaoitemguahaofeiTextView, quxiaoyuyue;
		TextView yuyuezhuangtai;
	}
}
