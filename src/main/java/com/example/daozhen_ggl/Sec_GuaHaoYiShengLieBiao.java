/*
 * Shows the doctors of one department, which arrives as the serializable "DeptBean" extra, and
 * closes when the back layout is tapped. onCreate wires the views, puts the department name in the
 * title and calls LoadHotDoc, which asks DaoZhenService for the doctor list with this activity as
 * the callback. onCallBack wraps each reply in a Message for handler1. handler1 parses the JSON on
 * the main thread into EMPLBean items in allArrayList, then calls BandHotDoc to show either the
 * list or the empty-state layout. Request failures, server errors and parse errors are all
 * reported with a short toast.
 */
package com.example.daozhen_ggl;

import Bean.DeptBean;
import Bean.EMPLBean;

import com.ralbedor.service.Public.PublicData;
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
import com.adapter.Sec_GuaHaoYiShengLieBiaoAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

public class Sec_GuaHaoYiShengLieBiao extends Activity implements
		ServiceCallBack {
	private LinearLayout guahaoyishengliebiaokongzhiLayout;
	private TextView guahaoyishengliebiaoTextView;
	/**
	 * Filled by handler1 from the tag 1 reply and handed to the adapter that BandHotDoc builds.
	 */
	private ArrayList<EMPLBean> allArrayList = new ArrayList<EMPLBean>();
	private Sec_GuaHaoYiShengLieBiaoAdapter sec_GuaHaoYiShengLieBiaoAdapter;
	private ListView guahaolishengliebiao_Listview;
	private MyApplication app;
	/**
	 * Holds the toast currently shown, so each new message can hide the previous one before
	 * showing itself.
	 */
	private CToast mCToast;
	private DeptBean deptBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(getWindow(),
				Sec_GuaHaoYiShengLieBiao.this,
				Sec_GuaHaoYiShengLieBiao.this.getResources().getColor(
						R.color.top));
		setContentView(R.layout.sec_guahaoyishengliebiao);
		app = (MyApplication) Sec_GuaHaoYiShengLieBiao.this.getApplication();
		guahaoyishengliebiaokongzhiLayout = (LinearLayout) findViewById(R.id.guahaoyishengliebiaokongzhiLayout);
		this.findViewById(R.id.guahaoyishengliebiaoLayout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Sec_GuaHaoYiShengLieBiao.this.finish();
					}
				});
		guahaoyishengliebiaoTextView = (TextView) findViewById(R.id.guahaoyishengliebiaoTextView);
		guahaolishengliebiao_Listview = (ListView) findViewById(R.id.guahaolishengliebiao_Listview);
		Intent intent = getIntent();
		// The caller must put a DeptBean under this key. If the Intent has no extras, getExtras()
		// returns null and onCreate fails here. The department code is read again later by
		// LoadHotDoc.
		deptBean = (DeptBean) intent.getExtras().getSerializable("DeptBean");
		guahaoyishengliebiaoTextView.setText(deptBean.getDEPT_NAME());
		// Called last, after every view field is assigned, because the reply path ends in
		// BandHotDoc, which uses them.
		LoadHotDoc();
	}

	// 加载医生数据
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// Runs on the main thread because the Handler is built without a Looper argument while the
		// activity is constructed on that thread, so it may touch views. Tag -1 means the request
		// failed. Any other reply must be a JSON object with string keys isOK, ErrorMsg and
		// RstData; a non-object body or a missing key throws into the catch below.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(
							Sec_GuaHaoYiShengLieBiao.this,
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
					// Only the exact lowercase "false" counts as a server error. Any other value,
					// such as "true" or "False", goes on to the tag switch.
					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(
								Sec_GuaHaoYiShengLieBiao.this, ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					} else {
						switch (tag) {
						case 1:
							// RstData holds the doctor array as a JSON string. Each element needs
							// all eleven keys read below, or getString throws. Then BandHotDoc is
							// skipped, the generic toast shows, and any rows parsed before the
							// failure stay in allArrayList.
							JSONArray jsonArray = new JSONArray(RstData);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject resultJsonObject = jsonArray
										.getJSONObject(i);
								EMPLBean eMPLBean = new EMPLBean();
								eMPLBean.setDOCT_CODE(resultJsonObject
										.getString("DOCT_CODE"));
								eMPLBean.setDOCT_NAME(resultJsonObject
										.getString("DOCT_NAME"));
								eMPLBean.setDEPT_CODE(resultJsonObject
										.getString("DEPT_CODE"));
								eMPLBean.setDEPT_NAME(resultJsonObject
										.getString("DEPT_NAME"));
								eMPLBean.setREGLEVL_CODE(resultJsonObject
										.getString("REGLEVL_CODE"));
								eMPLBean.setREG_LEVEL_NAME(resultJsonObject
										.getString("REG_LEVEL_NAME"));
								eMPLBean.setPhotoAddr(resultJsonObject
										.getString("PhotoAddr"));
								eMPLBean.setIsPre(resultJsonObject
										.getString("IsPre"));
								eMPLBean.setSPECIALITY(resultJsonObject
										.getString("SPECIALITY"));
								eMPLBean.setIsCanAppoint(resultJsonObject
										.getString("IsCanAppoint"));
								eMPLBean.setMessage(resultJsonObject
										.getString("Message"));
								allArrayList.add(eMPLBean);
							}
							BandHotDoc();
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
				mCToast = CToast.makeText(Sec_GuaHaoYiShengLieBiao.this,
						"\u7f51\u7edc\u5f02\u5e38",
						1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		}
	};

	// 绑定数据
	private void BandHotDoc() {
		// A successful reply with an empty array shows the placeholder layout in place of the
		// list.
		if (allArrayList.size() == 0) {
			guahaoyishengliebiaokongzhiLayout.setVisibility(View.VISIBLE);
			guahaolishengliebiao_Listview.setVisibility(View.GONE);
		} else {
			sec_GuaHaoYiShengLieBiaoAdapter = new Sec_GuaHaoYiShengLieBiaoAdapter(
					Sec_GuaHaoYiShengLieBiao.this,
					Sec_GuaHaoYiShengLieBiao.this, allArrayList);
			guahaolishengliebiao_Listview
					.setAdapter(sec_GuaHaoYiShengLieBiaoAdapter);
			guahaolishengliebiao_Listview.setVisibility(View.VISIBLE);
			guahaoyishengliebiaokongzhiLayout.setVisibility(View.GONE);
		}
	}

	// 加载科室医生数据
	private void LoadHotDoc() {
		// The query carries the hospital's SPCode and the department code. Tag 1 is the value that
		// handler1's case 1 matches, and the base URL comes from the app-wide info bean.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/GetDoctors?HospCode="
				+ app.getHospitalBean().getSPCode()
				+ "&deptcode=" + deptBean.getDEPT_CODE();
		publicLinkService.tag = 1;
		publicLinkService.url = app.getAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(Sec_GuaHaoYiShengLieBiao.this,
				Sec_GuaHaoYiShengLieBiao.this,
				Sec_GuaHaoYiShengLieBiao.this);
	}

	/**
	 * Posting the reply as a Message moves parsing and view updates onto handler1's main-thread
	 * loop. The tag travels in what, the body in obj.
	 */
	@Override
	public void onCallBack(String returnValue, int tag) {
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}
}
