/*
 * Lets the user search hospitals by name, list the matches, and pick one. The search button sends
 * a request tagged 0 through DaoZhenService. The service answers through onCallBack, which
 * forwards the reply to handler1 as a Message whose what is the tag. For tag 0 the handler fills
 * listbean and MyRecentBizsData and binds the list. A row click stores that hospital on
 * MyApplication and sends a request tagged 1. The handler saves that reply as the app-info bean,
 * returns result code 1 and finishes. Tag -1, an isOK of "false" and any parse exception each end
 * in a toast.
 */
package com.example.daozhen_ggl;

import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Hospital_XQ;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvonor.daozhen.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * The activity passes itself to DaoZhenService as the ServiceCallBack, so every reply comes back
 * through onCallBack.
 */
public class SelectSHsousuo extends Activity implements ServiceCallBack {

	private EditText text;
	private Button btn;

	private TextView wuxinxi;
	private ListView list;
	private CToast mCToast;

	private MyApplication app;

	/**
	 * Parsed hospitals in server order. A list row's position is also its index here, and the item
	 * click relies on that.
	 */
	private ArrayList<Hospital> listbean = new ArrayList<Hospital>();

	/**
	 * One map per listbean entry, keyed "Hospital" and "QK", in the same order;
	 * BandTuijianHostipalData binds it to the row layout.
	 */
	ArrayList<Map<String, Object>> MyRecentBizsData = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secletshsousuo);
		app = (MyApplication) getApplication();
		init();
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text1 = text.getText().toString().trim();
				// Input that is blank after trimming only shows a toast and sends no request.
				if (text1.equals("")) {
					mCToast = CToast.makeText(SelectSHsousuo.this, "请填写搜索内容",
							1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				} else {
					// Both lists are cleared first because the tag-0 handler appends to listbean
					// and then builds a row for every entry in it, so old results would otherwise
					// stay in the list.
					listbean.clear();
					MyRecentBizsData.clear();
					getCity(text1);
				}
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The current hospital must be set before GetHosData, which reads its SPCode to
				// build the request.
				app.setCurrentHospitalBean(listbean.get(position));
				GetHosData();
			}
		});
	}

	private void init() {
		wuxinxi = (TextView) findViewById(R.id.xuanzeyiyuan_wuxinxi);
		text = (EditText) findViewById(R.id.xuanzeyiyuan_sousuo);
		btn = (Button) findViewById(R.id.xuanzeyiyuan_sousuo_queren);
		list = (ListView) findViewById(R.id.xuanzeyiyuan_sousuo_listview);
	}

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;

				// Tag -1 is the service's signal that the request itself failed.
				if (tag == -1) {
					// Any toast still showing is hidden first so the new one does not stack on it.
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(SelectSHsousuo.this, "网络异常",
							1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				} else {
					// The reply is an object with the string fields isOK, ErrorMsg and RstData.
					// RstData holds JSON text that is parsed a second time below. A missing key
					// makes getString throw, which lands in the catch block.
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the exact text "false" counts as failure; any other value goes on to
					// the tag-specific handling.
					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(SelectSHsousuo.this, ErrorMsg,
								1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					} else {
						if (tag == 0) {
							JSONArray jsonArray = new JSONArray(RstData);
							// A non-empty array shows the list and hides wuxinxi; an empty one
							// does the reverse and leaves the adapter untouched.
							if (jsonArray.length() != 0) {
								wuxinxi.setVisibility(View.GONE);
								list.setVisibility(View.VISIBLE);
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject resultJsonObject = jsonArray
											.getJSONObject(i);
									Hospital hospitalBean = new Hospital();
									hospitalBean.setSPID(resultJsonObject
											.getString("SPID"));
									hospitalBean.setSPName(resultJsonObject
											.getString("SPName"));
									hospitalBean.setSPCode(resultJsonObject
											.getString("SPCode"));
									hospitalBean.setSPState(resultJsonObject
											.getString("SPState"));
									hospitalBean.setSPEDGE(resultJsonObject
											.getString("SPEDGE"));
									hospitalBean.setACCNUMBER(resultJsonObject
											.getString("ACCNUMBER"));
									hospitalBean
											.setSPECIALFEATURES(resultJsonObject
													.getString("SPECIALFEATURES"));
									hospitalBean
											.setMANUALSORTING(resultJsonObject
													.getString("MANUALSORTING"));
									hospitalBean.setPROVINCE(resultJsonObject
											.getString("PROVINCE"));
									hospitalBean.setCITY(resultJsonObject
											.getString("CITY"));
									hospitalBean
											.setMAPCOORDINATE(resultJsonObject
													.getString("MAPCOORDINATE"));
									hospitalBean.setINFOURL(resultJsonObject
											.getString("INFOURL"));
									hospitalBean.setKEYWORDS(resultJsonObject
											.getString("KEYWORDS"));
									hospitalBean.setIMAGEADDR(resultJsonObject
											.getString("IMAGEADDR"));
									hospitalBean.setIMAGEURL(resultJsonObject
											.getString("IMAGEURL"));
									hospitalBean.setLOGOADDR(resultJsonObject
											.getString("LOGOADDR"));
									listbean.add(hospitalBean);
								}

								for (Hospital p : listbean) {
									Map<String, Object> item = new HashMap<String, Object>();
									// Example: SPEDGE "A" and ACCNUMBER "120" give the second line
									// "A | 患者数120".
									item.put("Hospital", p.getSPName());
									item.put("QK", p.getSPEDGE() + " | 患者数"
											+ p.getACCNUMBER());
									MyRecentBizsData.add(item);
								}
								// 绑定推荐医院数据
								BandTuijianHostipalData();
							} else {
								wuxinxi.setVisibility(View.VISIBLE);
								list.setVisibility(View.GONE);
							}
						} else if (tag == 1) {
							// Tag 1 carries the app info of the chosen hospital; it is stored on
							// MyApplication for later screens to read.
							Hospital_XQ sp = new Hospital_XQ();
							JSONObject rstdataJsonObject = (JSONObject) new JSONTokener(
									RstData).nextValue();
							sp.setBaseUrl(rstdataJsonObject
									.getString("BaseUrl"));
							sp.setSPAppMenuVer(rstdataJsonObject
									.getString("SPAppMenuVer"));
							sp.setSPCode(rstdataJsonObject.getString("SPCode"));
							sp.setSPNavPkgVer(rstdataJsonObject
									.getString("SPNavPkgVer"));
							sp.setDataFilePath(rstdataJsonObject
									.getString("DataFilePath"));
							sp.setDeptInfoFilePath(rstdataJsonObject
									.getString("DeptInfoFilePath"));
							sp.setDeptInfoVer(rstdataJsonObject
									.getString("DeptInfoVer"));
							sp.setDocInfoFilePath(rstdataJsonObject
									.getString("DocInfoFilePath"));
							sp.setDocInfoVer(rstdataJsonObject
									.getString("DocInfoVer"));
							sp.setMapFilePath(rstdataJsonObject
									.getString("MapFilePath"));
							sp.setResType(rstdataJsonObject
									.getString("ResType"));
							sp.setSP_PayType(rstdataJsonObject
									.getString("SP_PayType"));
							app.setSpAppInfoBean(sp);
							Intent intent = new Intent();
							// The result is set before finish so the calling activity receives
							// code 1.
							setResult(1, intent);
							finish();
						}
					}
				}
			} catch (Exception e) {
				// Any exception, such as a missing key or a reply of the wrong JSON type, shows
				// the same toast as a failed request.
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(SelectSHsousuo.this, "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		}
	};

	private void BandTuijianHostipalData() {
		// A new adapter is built for each search and maps "Hospital" to hospital_names and "QK" to
		// hospital_QK.
		SimpleAdapter adapter = new SimpleAdapter(SelectSHsousuo.this,
				MyRecentBizsData, R.layout.hospital_charts, new String[] {
						"Hospital", "QK" }, new int[] { R.id.hospital_names,
						R.id.hospital_QK });
		list.setAdapter(adapter);
	}

	@Override
	public void onCallBack(String ReturnValue, int tag) {
		// Message.obtain takes a pooled message. Here what carries the service tag and obj carries
		// the raw reply text.
		Message message = Message.obtain();
		message.obj = ReturnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	private void getCity(String sp) {
		DaoZhenService publicLinkService = new DaoZhenService();
		// The typed text goes into hospna for page 1 with a page size of 10; city and feature are
		// left empty.
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SearchHosps?nxtpg=1&city=&hospna="
				+ sp + "&feature=&pagenum=10";
		publicLinkService.tag = 0;
		publicLinkService.LinkGetWebCenterService(SelectSHsousuo.this, this,
				SelectSHsousuo.this);
	}

	private void GetHosData() {
		DaoZhenService publicLinkService = new DaoZhenService();
		// Asks for the app info of the hospital that the row click stored as current.
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPAppInfo?SPCode="
				+ app.getCurrentHospitalBean().getSPCode();
		publicLinkService.tag = 1;
		publicLinkService.LinkGetWebCenterService(SelectSHsousuo.this, this,
				SelectSHsousuo.this);
	}
}
