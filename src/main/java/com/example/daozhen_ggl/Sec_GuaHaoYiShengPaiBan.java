/*
 * Shows one doctor's header (photo, name with level, hospital, department and an appointment
 * notice) and that doctor's schedule, split into two lists. onCreate stores the "EMPLBean" extra
 * in the static PublicData.emplBean, fills the header from it and calls LoadHospHotDepts, which
 * reads the doctor and department codes from that same static. onCallBack posts each reply to
 * handler1. handler1 parses the schedule JSON on the main thread, sorts entries by their isToday
 * flag into guahaoArrayList and yuyueArrayList, and calls BandData. BandData binds one adapter per
 * list and sets each ListView's height from its entry count. Failures of any kind end in a short
 * toast.
 */
package com.example.daozhen_ggl;

import Bean.EMPLBean;
import Bean.ScheduleBean;

import Comman.BitmapCache;
import Comman.CircleNetworkImage;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvonor.daozhen.MyApplication;
import com.adapter.Sec_GuaHaoYiShengPaiBanAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ralbedor.service.BaseApplication;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sec_GuaHaoYiShengPaiBan extends Activity implements
		ServiceCallBack {

	/**
	 * Shared Volley request queue from the application object; imageLoader pairs it with a
	 * BitmapCache to fetch the doctor's photo.
	 */
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private MyApplication app;
	private TextView textView;
	private Sec_GuaHaoYiShengPaiBanAdapter sec_GuaHaoYiShengPaiBan_GuaHaoAdapter;
	private Sec_GuaHaoYiShengPaiBanAdapter sec_GuaHaoYiShengPaiBan_YuYueAdapter;
	private CToast mCToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(),
				Sec_GuaHaoYiShengPaiBan.this, getResources().getColor(
						R.color.doctor));
		setContentView(R.layout.sec_guahaoyishegnpaiban);
		app = (MyApplication) Sec_GuaHaoYiShengPaiBan.this.getApplication();

		queue = BaseApplication.getIns().getRequestQueue();
		imageLoader = new ImageLoader(queue, new BitmapCache());

		Intent intent = getIntent();
		// Written to static shared state, so the doctor last opened here stays in
		// PublicData.emplBean. The rest of this class reads the doctor only through that static.
		PublicData.emplBean = (EMPLBean) intent.getExtras().getSerializable(
				"EMPLBean");
		textView = (TextView) findViewById(R.id.doctor_tishi);
		TextView paibantouyisheng = (TextView) findViewById(R.id.paibantouyisheng);
		TextView paibantouyiyuan = (TextView) findViewById(R.id.paibantouyiyuan);
		TextView paibantoukeshi = (TextView) findViewById(R.id.paibantoukeshi);

		CircleNetworkImage paibanyishengtouxiang = (CircleNetworkImage) findViewById(R.id.paibanyishengtouxiang);

		// The app-wide flag takes precedence. When IsYuYue is "0", its message shows whatever the
		// doctor allows. Only otherwise does the doctor's own IsCanAppoint of "0" show the
		// doctor's Message, and any other pair of values hides the notice. Example: IsYuYue "1"
		// with IsCanAppoint "0" shows the doctor's Message.
		String IsYuYue = app.getIsYuYue();
		String IsYuYue_Message = app.getIsYuYue_Message();
		if (IsYuYue.equals("0")) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(IsYuYue_Message);
		} else {
			String IsCanAppoint = PublicData.emplBean.getIsCanAppoint();
			String Message = PublicData.emplBean.getMessage();
			if (IsCanAppoint.equals("0")) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(Message);
			} else {
				textView.setVisibility(View.GONE);
			}
		}

		// The photo path is URL-encoded as a single query value, so slashes become "%2F" and
		// spaces become "+" inside filepath. The base URL is prepended unchanged.
		String imgURL = app.getAppInfoBean().getBaseUrl()
				+ "/api/File/DownloadFile?filepath="
				+ URLEncoder.encode(PublicData.emplBean.getPhotoAddr());
		paibanyishengtouxiang.setImageUrl(imgURL, imageLoader);
		// An empty path still produces the request URL above; in that case the default drawable is
		// also set as the view's background.
		if (PublicData.emplBean.getPhotoAddr().equals(""))
			paibanyishengtouxiang.setBackgroundResource(R.drawable.morenkeshi1);

		paibantouyisheng.setText(PublicData.emplBean.getDOCT_NAME() + "   "
				+ PublicData.emplBean.getREG_LEVEL_NAME());
		paibantouyiyuan.setText(app.getAppInfoBean().getSPName());
		paibantoukeshi.setText(PublicData.emplBean.getDEPT_NAME());
		this.findViewById(R.id.seguahaopaiban_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Sec_GuaHaoYiShengPaiBan.this.finish();
					}
				});
		// 挂号
		guahaoListView = (ListView) findViewById(R.id.yishengguahao_Listview);
		// 预约
		yuyueListView = (ListView) findViewById(R.id.yishengyuyue_Listview);

		// Opens the rules screen without passing any extras.
		findViewById(R.id.yuyueguizeLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								Sec_GuaHaoYiShengPaiBan.this,
								Sec_ZhuanJiaYuYueGuiZe.class);
						startActivity(intent);
					}
				});

		// Runs after both ListViews are looked up, since the reply path ends in BandData, which
		// uses them.
		LoadHospHotDepts();
	}

	/**
	 * Rebuilt on each tag 1 reply. Entries whose isToday is "false" (in any letter case) go to
	 * yuyueArrayList; every other entry goes here.
	 */
	private ArrayList<ScheduleBean> guahaoArrayList = new ArrayList<ScheduleBean>();
	private ArrayList<ScheduleBean> yuyueArrayList = new ArrayList<ScheduleBean>();
	private ListView guahaoListView;
	private ListView yuyueListView;

	// 加载排班数据
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// Bound to the main thread's Looper because the no-argument Handler is created while the
		// activity is constructed, so it may update views. Tag -1 means the request failed.
		// Otherwise the body must be a JSON object with string keys isOK, ErrorMsg and RstData, or
		// an exception lands in the catch below.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(Sec_GuaHaoYiShengPaiBan.this,
							"\u7f51\u7edc\u5f02\u5e38", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				} else {
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the exact lowercase "false" is treated as a server error, and its text
					// comes from ErrorMsg.
					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(Sec_GuaHaoYiShengPaiBan.this,
								ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					} else {
						switch (tag) {
						case 1:
							// Clearing both lists first makes a repeated reply replace the
							// schedule rather than append to it.
							guahaoArrayList.clear();
							yuyueArrayList.clear();
							JSONArray jsonArray = new JSONArray(RstData);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject resultJsonObject = jsonArray
										.getJSONObject(i);
								// Each entry needs all twelve keys read below. A missing key
								// throws, skips BandData and shows the generic toast, leaving the
								// lists partly filled.
								ScheduleBean scheduleBean = new ScheduleBean();
								scheduleBean.setScheduleID(resultJsonObject
										.getString("ScheduleID"));
								scheduleBean.setSC_Date(resultJsonObject
										.getString("SC_Date"));
								scheduleBean.setSC_NoonType(resultJsonObject
										.getString("SC_NoonType"));
								scheduleBean.setSC_NoonName(resultJsonObject
										.getString("SC_NoonName"));
								scheduleBean.setSC_Enable(resultJsonObject
										.getString("SC_Enable"));
								scheduleBean.setSC_StopReason(resultJsonObject
										.getString("SC_StopReason"));
								scheduleBean.setSC_Total(resultJsonObject
										.getString("SC_Total"));
								scheduleBean.setSC_Current(resultJsonObject
										.getString("SC_Current"));
								scheduleBean.setSC_Price(resultJsonObject
										.getString("SC_Price"));
								scheduleBean.setIsToday(resultJsonObject
										.getString("isToday"));
								scheduleBean.setRegLevelCode(resultJsonObject
										.getString("RegLevelCode"));
								scheduleBean.setRegLevelName(resultJsonObject
										.getString("RegLevelName"));
								// Lowercasing makes this check ignore case. "False" and "FALSE"
								// both go to yuyueArrayList, while "true", "True" or any other
								// text, even an empty string, goes to guahaoArrayList.
								String isToday = resultJsonObject.getString(
										"isToday").toLowerCase();
								if (isToday.equals("false")) {
									yuyueArrayList.add(scheduleBean);
								} else {
									guahaoArrayList.add(scheduleBean);
								}
							}
							BandData();
							break;
						default:
							break;
						}
					}
				}
			} catch (Exception e) {
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(Sec_GuaHaoYiShengPaiBan.this,
						"\u7f51\u7edc\u5f02\u5e38",
						1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		}
	};

	// 绑定数据
	private void BandData() {
		// Each call builds fresh adapters, so each list view shows exactly the current contents of
		// its list.
		sec_GuaHaoYiShengPaiBan_GuaHaoAdapter = new Sec_GuaHaoYiShengPaiBanAdapter(
				Sec_GuaHaoYiShengPaiBan.this,
				Sec_GuaHaoYiShengPaiBan.this, guahaoArrayList);
		guahaoListView.setAdapter(sec_GuaHaoYiShengPaiBan_GuaHaoAdapter);
		// The height is fixed at 65 dp per entry and converted to pixels by PublicMethod.Dp2Px, so
		// the view is sized for all its rows at once. For example, 3 entries ask for 195 dp and an
		// empty list asks for 0 dp. The width uses MATCH_PARENT.
		LinearLayout.LayoutParams guahaoLayoutParams = new LinearLayout.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				PublicMethod.Dp2Px(Sec_GuaHaoYiShengPaiBan.this,
						guahaoArrayList.size() * 65));
		guahaoListView.setLayoutParams(guahaoLayoutParams);

		sec_GuaHaoYiShengPaiBan_YuYueAdapter = new Sec_GuaHaoYiShengPaiBanAdapter(
				Sec_GuaHaoYiShengPaiBan.this, Sec_GuaHaoYiShengPaiBan.this,
				yuyueArrayList);
		yuyueListView.setAdapter(sec_GuaHaoYiShengPaiBan_YuYueAdapter);
		// Sized the same way as the other list, from yuyueArrayList's own count only.
		LinearLayout.LayoutParams yuyueLayoutParams = new LinearLayout.LayoutParams(
				android.app.ActionBar.LayoutParams.MATCH_PARENT,
				PublicMethod.Dp2Px(Sec_GuaHaoYiShengPaiBan.this,
						yuyueArrayList.size() * 65));
		yuyueListView.setLayoutParams(yuyueLayoutParams);
	}

	// 加载医生排班数据
	private void LoadHospHotDepts() {
		DaoZhenService publicLinkService = new DaoZhenService();
		// The doctor and department codes come from PublicData.emplBean, which onCreate sets
		// before this is called. Tag 1 selects the parsing branch in handler1.
		publicLinkService.methodNameString = "api/BizHospNew/LoadSchedule?HospCode="
				+ app.getHospitalBean().getSPCode()
				+ "&docid="
				+ PublicData.emplBean.getDOCT_CODE()
				+ "&deptid=" + PublicData.emplBean.getDEPT_CODE();
		publicLinkService.tag = 1;
		publicLinkService.url = app.getAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(Sec_GuaHaoYiShengPaiBan.this,
				Sec_GuaHaoYiShengPaiBan.this, Sec_GuaHaoYiShengPaiBan.this);
	}

	@Override
	public void onCallBack(String returnValue, int tag) {
		// Wraps the reply for handler1, with the tag in what and the body in obj, so parsing and
		// view updates run on the main thread.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
}
