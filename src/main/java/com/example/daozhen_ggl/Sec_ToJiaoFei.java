/*
 * Lets the user pay, through Alipay, an order passed in by the launching Intent. onCreate shows
 * the amount, then PayType fetches the hospital's payment modes (tag 1) and PaySetList shows the
 * matching one in a grid. Pressing the pay button opens a progress dialog, and
 * SubmitOrderProcessMessage posts the order (tag 3); the reply fills an AlipayBean that
 * AliPay.RunPay uses to start payment. Server replies reach handler1 through onCallBack, and the
 * payment result reaches mHandler through payCallBack, so both are handled on the main thread. A
 * 9000 status sets PublicData.payIsSucceed, returns RESULT_CODE_1 and closes the screen.
 */
package com.example.daozhen_ggl;

import com.ralbedor.service.Money.Alipay.PayResult;

import com.ralbedor.view.Bean.AlipayBean;
import Bean.OrderBean;
import com.ralbedor.view.Bean.PayBean;

import com.ralbedor.service.Money.AliPay;
import Comman.OnActionSheetSelected;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;

import com.ralbedor.service.Progress.MyProgressDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonor.daozhen.MyApplication;
import com.ralbedor.service.Money.Adapter.PayAdpters;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.ralbedor.view.View.MyGridView;

public class Sec_ToJiaoFei extends Activity implements OnActionSheetSelected,ServiceCallBack,AliPay.AliPayCallBack {
	/**
	 * Filled only by tag-1 replies; the loop there adds at most one entry per reply.
	 */
	private ArrayList<PayBean> payBeans=new ArrayList<PayBean>();
	/**
	 * Index of the grid item last tapped; it starts at 0 to match the preselection in PaySetList.
	 */
	private int zhifuleixing=0;
	private MyGridView listView;
	private PayAdpters adpters;
	public MyProgressDialog myProgressDialog;
	private TextView jiaofeitip,textView;
	private OrderBean currentOrderBean;
	private MyApplication app;
	private AlipayBean alipayBean;
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				int tag = msg.what;
				String returnString = (String) msg.obj;
				// Tag -1 is a failed request; the dialog is closed here because a tag-3 request
				// may have opened it.
				if (tag == -1) {
					if (myProgressDialog!=null) {
						myProgressDialog.cancel();
					}
					Toast.makeText(Sec_ToJiaoFei.this, "网络异常", Toast.LENGTH_LONG).show();
				} else {
					// init Json
					JSONTokener returnJsonTokener = new JSONTokener(returnString);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
					String isOK = dataJsonObject.getString("isOK");
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// Only the literal string false counts as failure; a missing isOK, ErrorMsg or
					// RstData key throws and falls into the catch below.
					if (isOK.equals("false")) {
						if (myProgressDialog!=null) {
							myProgressDialog.cancel();
						}
						Toast.makeText(Sec_ToJiaoFei.this, ErrorMsg, Toast.LENGTH_LONG).show();
					} else {
						if (tag==1) {
							JSONArray jsonArray = new JSONArray(RstData);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject resultJsonObject  = jsonArray.getJSONObject(i);
								PayBean payBean=new PayBean();
								payBean.setPayModeguid(resultJsonObject.getString("PayModeguid"));
								payBean.setPayModeCode(resultJsonObject.getString("PayModeCode"));
								payBean.setPayModeIcon(resultJsonObject.getString("PayModeIcon"));
								payBean.setPayModeName(resultJsonObject.getString("PayModeName"));
								payBean.setIsEnable(resultJsonObject.getString("IsEnable"));
								// Only the first mode whose code is alipay, in any letter case, is
								// kept, and the loop stops there; for example, codes [cash,
								// AliPay, alipay] keep only AliPay. If none matches, the grid is
								// still bound with no items.
								if (resultJsonObject.getString("PayModeCode").toLowerCase().equals("alipay")){
									payBeans.add(payBean);
									break;
								}
								
							}
							PaySetList();
						}
						
						if (tag==3) {
							if (myProgressDialog!=null) {
								myProgressDialog.cancel();
							}
							// Unlike tag 1, RstData here is a single JSON object; all ten fields
							// must be present, or the catch shows the network-error toast.
							JSONObject rstDataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
							alipayBean=new AlipayBean();
							alipayBean.setProcess_no(rstDataJsonObject.getString("process_no"));
							alipayBean.setOrderguid(rstDataJsonObject.getString("orderguid"));
							alipayBean.setPayModeCode(rstDataJsonObject.getString("PayModeCode"));
							alipayBean.setTotal_fee(rstDataJsonObject.getString("total_fee"));
							alipayBean.setCreateTime(rstDataJsonObject.getString("CreateTime"));
							alipayBean.setExpireTime(rstDataJsonObject.getString("ExpireTime"));
							alipayBean.setSpcode(rstDataJsonObject.getString("spcode"));
							alipayBean.setOut_trade_no(rstDataJsonObject.getString("out_trade_no"));
							alipayBean.setRequestparas(rstDataJsonObject.getString("requestparas"));
							alipayBean.setUrlparasstr(rstDataJsonObject.getString("urlparasstr"));
							// The activity is passed as both context and AliPayCallBack, so the
							// outcome comes back through payCallBack.
							AliPay aliPay=new AliPay(Sec_ToJiaoFei.this, alipayBean,Sec_ToJiaoFei.this);
							aliPay.RunPay();
						}
					}
				}
			} catch (Exception e) {
				if (myProgressDialog!=null) {
					myProgressDialog.cancel();
				}
				Toast.makeText(Sec_ToJiaoFei.this, "网络异常", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		PublicData.setTranslucentStatus(this.getWindow(),this,getResources().getColor(R.color.top));
		setContentView(R.layout.sec_tojiaofei);
		jiaofeitip = (TextView) this.findViewById(R.id.tojiaofeitip);
		textView = (TextView) this.findViewById(R.id.tojiaofeiedit);
		Button truejiaofei=(Button) this.findViewById(R.id.truejiaofei);
		listView=(MyGridView) this.findViewById(R.id.pay_list);
		app = (MyApplication) this.getApplication();
		myProgressDialog=new MyProgressDialog(this, this);
		// Reset each time the screen opens; only a 9000 status in mHandler sets it back to true.
		PublicData.payIsSucceed=false;
		// Precondition: the launching Intent carries an OrderBean extra under the key OrderBean;
		// its total fee fills both the tip and the amount field.
		currentOrderBean=(OrderBean) this.getIntent().getSerializableExtra("OrderBean");
		jiaofeitip.setText("当前需要缴费金额："+currentOrderBean.getTotal_fee()+"元");
		textView.setText(currentOrderBean.getTotal_fee());		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// notifyDataSetInvalidated makes the grid redraw, so the highlight moves to the
				// tapped item.
				adpters.setSelectItem(position);
				adpters.notifyDataSetInvalidated();
				zhifuleixing=position;
			}
				
		});
		truejiaofei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myProgressDialog.show();
				// The pay mode code is passed as the literal alipay, matching the only kind of
				// mode PaySetList can show.
				SubmitOrderProcessMessage(currentOrderBean.getOrderguid(),"alipay", currentOrderBean.getTotal_fee(), app.getCurrentHospitalBean().getSPCode());
			}
		});
		findViewById(R.id.tojiaofei_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Sec_ToJiaoFei.this.finish();
			}
		});
		PayType();
	}
	
	
	/**
	 * Posts the four values as a form map; tag 3 routes the reply to the branch in handler1 that
	 * starts Alipay.
	 */
	private void SubmitOrderProcessMessage(String orderguid,String PayModeCode,String total_fee,String spcode){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderguid", orderguid);
		map.put("PayModeCode", PayModeCode);
		map.put("total_fee", total_fee);
		map.put("spcode", spcode);
		DaoZhenService publicLinkService=new DaoZhenService();
		publicLinkService.methodNameString = "api/PayUnit/SubmitOrderProcessMessage";
		publicLinkService.map = map;
		publicLinkService.tag = 3;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkPostHosService(this, this, this);
	}
	
	
	/**
	 * GET request keyed only by the current hospital's SPCode; the reply is handled under tag 1.
	 */
	private void PayType(){
		DaoZhenService publicLinkService=new DaoZhenService();
		publicLinkService.methodNameString = "api/PayUnit/GetPaymentModeList?spcode="+app.getCurrentHospitalBean().getSPCode();
		publicLinkService.tag = 1;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	@Override
	public void onClick(int whichButton) {
		// Only button 0 of the action sheet closes the screen; other indexes do nothing.
		if (whichButton==0) {
			finish();
		}
	}
	private void PaySetList() {
		adpters=new PayAdpters(this, payBeans);
		listView.setAdapter(adpters);
		// Preselects the first item, the same index that zhifuleixing starts with.
		adpters.setSelectItem(0);
	}

	@Override
	public void onCallBack(String result,int tag) {
		Message message = Message.obtain();
		message.obj = result;
		message.what = tag;
		handler1.sendMessage(message);		
	}
	@Override
	public void payCallBack(String result) {
		// what keeps the value 0 it has after Message.obtain, which equals SDK_PAY_FLAG, so
		// mHandler parses the text as a payment outcome.
		Message message = Message.obtain();
		message.obj = result;
		mHandler.sendMessage(message);
	}

	private final int SDK_PAY_FLAG = 0;
	private final int SDK_CHECK_FLAG = 2;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw result string from the payment SDK; only its status
				// code decides the branch below.
				PayResult payResult = new PayResult((String) msg.obj);
				/*
				 *
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					PublicData.payIsSucceed=true;
					Toast.makeText(Sec_ToJiaoFei.this, "支付成功", Toast.LENGTH_SHORT).show();
					try{
						Intent intent = new Intent();
					    // RESULT_CODE_1 tells the calling activity that payment succeeded; the
					    // screen still finishes if setting the result throws.
					    setResult(PublicData.RESULT_CODE_1, intent);
						Sec_ToJiaoFei.this.finish();
					}catch(Exception e){
						Sec_ToJiaoFei.this.finish();						
					}
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						// Status 8000 means the result is still pending, so no result is set and
						// the screen stays open.
						Toast.makeText(Sec_ToJiaoFei.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(Sec_ToJiaoFei.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			// sdk检查结果
			case SDK_CHECK_FLAG: {
				// msg.obj is joined to the text by string concatenation, so a null obj shows as
				// the word null.
				Toast.makeText(Sec_ToJiaoFei.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
}
