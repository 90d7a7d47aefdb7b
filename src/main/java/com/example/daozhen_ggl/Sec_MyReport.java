/*
 * Shows the current patient's hospital reports in a list. onCreate binds the views and calls
 * getData, which builds a GET request from the hospital and registration held by MyApplication and
 * hands it to DaoZhenService with tag 1. The service answers through onCallBack, which forwards
 * the text and tag to handler1, so parsing and view updates run on the thread that created the
 * activity. handler1 turns each array entry into a HospReportBean in tempArrayList and then binds
 * a new adapter over that list.
 */
package com.example.daozhen_ggl;

import Bean.HospReportBean;

import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.obvonor.daozhen.MyApplication;
import main.adapter.ReportAdapters;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Sec_MyReport extends Activity implements ServiceCallBack {

	private MyApplication app;
	/**
	 * Shared between getData, which empties it, and handler1, which fills it; the adapter is built
	 * over this same list object.
	 */
	private ArrayList<HospReportBean> tempArrayList = new ArrayList<HospReportBean>();
	private ListView listview;
	private ReportAdapters reportAdapter;
	private ImageView backImageView;

	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnValue = (String) msg.obj;
				// Tag -1 marks a failed request, and the result text is not parsed then.
				if (tag == -1) {
					Toast.makeText(Sec_MyReport.this, "网络异常", Toast.LENGTH_LONG)
							.show();

				} else {
					// init Json
					JSONTokener returnJsonTokener = new JSONTokener(returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");

					// isOK is compared as text, so only the exact string false counts as an error;
					// any other value with tag 1 is handled as success.
					if (isOK.equals("false")) {
						Toast.makeText(Sec_MyReport.this, ErrorMsg,
								Toast.LENGTH_LONG).show();
					} else if (tag == 1) {
						// RstData holds a JSON array encoded as a string; an empty array adds
						// nothing but still binds an adapter, giving an empty list.
						JSONArray jsonArray = new JSONArray(RstData);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							HospReportBean hospreportbean = new HospReportBean();

							hospreportbean.BizCode = jsonObject
									.getString("BizCode");
							hospreportbean.ReportShowName = jsonObject
									.getString("ReportShowName");
							hospreportbean.ReportTime = jsonObject
									.getString("ReportTime");
							hospreportbean.ReportType = jsonObject
									.getString("ReportType");
							hospreportbean.SearchKey1 = jsonObject
									.getString("SearchKey1");
							hospreportbean.SearchKey2 = jsonObject
									.getString("SearchKey2");
							hospreportbean.SearchKey3 = jsonObject
									.getString("SearchKey3");
							hospreportbean.SearchKey4 = jsonObject
									.getString("SearchKey4");
							hospreportbean.ReportDB = jsonObject.getString("ReportDB");
							tempArrayList.add(hospreportbean);
						}
						BandAdapter();
					}
				}
			} catch (Exception e) {
				Toast.makeText(Sec_MyReport.this, "网络异常", Toast.LENGTH_LONG)
						.show();

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicData.setTranslucentStatus(this.getWindow(), this, getResources()
				.getColor(R.color.top));
		setContentView(R.layout.secbl);
		app = (MyApplication) this.getApplication();
		listview = (ListView) this.findViewById(R.id.secbl_listview);
		backImageView = (ImageView) this.findViewById(R.id.secbl_back);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sec_MyReport.this.finish();
			}
		});
		getData();

	}

	private void getData() {
		// Cleared first so that a repeated load does not append the same reports after the earlier
		// ones.
		tempArrayList.clear();
		DaoZhenService publicLinkService = new DaoZhenService();
		// All four query values come from the hospital and registration beans, which must already
		// be set on the application before this screen opens.
		publicLinkService.methodNameString = "api/BizHospNew/LoadHospReport?HospCode="+app.getCurrentHospitalBean().getSPCode()
				+"&bizcode="+app.getCurrentHisRegisterBean().getCLINIC_CODE()
				+"&cardno="+app.getCurrentHisRegisterBean().getCARDNO()
				+"&regdate="+app.getCurrentHisRegisterBean().getREG_DATE();
		// Tag 1 comes back through onCallBack and selects the report-parsing branch in handler1.
		publicLinkService.tag = 1;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	@Override
	public void onCallBack(String result, int tag) {
		// Message.obtain takes a pooled message; what carries the request tag and obj carries the
		// raw response text.
		Message message = Message.obtain();
		message.obj = result;
		message.what = tag;
		handler1.sendMessage(message);

	}

	private void BandAdapter() {
		reportAdapter = new ReportAdapters(this, tempArrayList, this);
		listview.setAdapter(reportAdapter);
	}
}
