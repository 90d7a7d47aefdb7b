/*
 * Drives a patient through the stages of a hospital visit on one screen: the department queue,
 * payment, examinations, returning to the department, and collecting medicine. Each stage is a
 * panel inflated in init and kept in viewlist under a Chinese label. The panel on screen sits in
 * linear_view and is swapped by removing dangqianView and adding the panel whose label matches.
 * Every server request builds a DaoZhenService with a path and a numeric tag; the reply arrives
 * through onCallBack, which posts it to handler1, and handler1 parses it and updates views by tag.
 * The static stage string zhuangtai is set from the GetCurrTaskFlow reply and decides which panel
 * shows, whether the next-step button acts, and what the examination/medicine toggle does, while
 * four countdown timers lock buttons for a fixed time after each tap.
 */
package com.example.daozhen_ggl;

import ActionSheet.Dialog_normals;

import Bean.HisRecipeDetail;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.Map.Location_Dept;
import Bean.MyView;
import Bean.YuZhenDanCode;

import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvonor.daozhen.MyApplication;
import com.ralbedor.hospital.Activity.Map.ChooseMapDept;
import com.ralbedor.hospital.Activity.Map.LMap;
import com.ralbedor.service.Money.ReChargeActivity;
import com.adapter.DZ_JianChaAdpter;
import com.adapter.DZ_YaoPinAdpter;
import com.adapter.JiaoFeiAdpters;
import com.ralbedor.hospital.Activity.Map.SaoErWeiMa.app.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * 到诊流程页面
 */
@SuppressLint("SimpleDateFormat")
public class DU_DaoZhen extends Activity implements ServiceCallBack,
		View.OnClickListener {
	// 整个myapplication
	private static MyApplication app;
	// 到诊地图
	private TextView daozhenmap;
	// 充值
	private Button chongzhi;
	// 流水号
	private TextView liushui;
	// 到诊code
	private TextView code;
	// 动态添加的视图的布局
	private LinearLayout linear_view;
	// 动态视图布局样式
	private LayoutInflater layouts = null;
	// 下一步按钮
	private RelativeLayout next;
	// 下一步按钮中的字
	private TextView next_text;
	// 当前步骤提示
	private TextView danqian;
	// prompt
	private CToast mCToast;
	// 左上角图片
	private ImageView hospimage;
	/**
	 * Opens Sec_ScanCode when tapped.
	 */
	private ImageView scan;

	// 点击倒计时的布尔值
	private boolean timefalg = true;
	// 刷新倒计时布尔值
	private boolean timefalgs = true;
	// 时间计时布尔
	private boolean timecount = true;
	/**
	 * Cleared when the medicine refresh is tapped and set again by QYCountDown.onFinish, so that
	 * refresh runs at most once per 30-second countdown.
	 */
	private boolean quyao_flag = true;
	// 获取时间
	private long time;
	/**
	 * Static, so every instance of this page shares it; init resets it to "" so a new page adopts
	 * whatever stage the first task-flow reply gives. The code uses "0" for department, "1"
	 * payment, "2" examinations, "3" back to department, "4" medicine, and a reply of "5" opens a
	 * dialog instead of a panel.
	 */
	private static String zhuangtai = "";// 状态

	// ==================缴费=======================
	private View jiaofei;
	/**
	 * Shares timefalg and TimeCount with the examination refresh, so tapping either one locks both
	 * for 30 seconds.
	 */
	private Button jiaofei_ref;
	private Button jiaofei_map;
	/**
	 * Its visibility is set in onCreate from the pay type and reset to hidden by a failed
	 * registration reply; it opens JiaoFeiNews with request code 3.
	 */
	private Button jiaofei_zhifu;
	/**
	 * Filled from tempArrayList, which holds every item of the last task reply.
	 */
	private ListView jiaofei_list;
	// ==================检查=======================
	private View jiancha;
	private Button jiancha_ref;
	private Button jiancha_map;
	private Button jiancha_baogao;
	/**
	 * Row positions index tempArrayList2, which the item listener set in onCreate relies on.
	 */
	private ListView jiancha_list;
	/**
	 * Executing-department code of the last tapped examination row; stays null until a row is
	 * tapped, and is passed as the "code" extra to the map either way.
	 */
	private String jiancha_code = null;
	// ==================取药=======================
	private View quyao;
	private Button quyao_map;
	private Button quyao_no;
	/**
	 * Row positions index tempArrayList1, which the medicine item listener relies on.
	 */
	private ListView quyao_list;
	/**
	 * Executing-department code of the last tapped medicine row; null until a row is tapped.
	 */
	private String quyao_code = null;

	// ==================科室=======================
	private View keshi;
	private Button keshi_ref;
	private Button keshi_map;
	private Button keshi_yuzhen;
	private TextView keshi_deptname;
	/**
	 * Shows appointinfo from the queue reply, or "无" when the reply has none.
	 */
	private TextView keshi_houzhen;
	/**
	 * Shows SortNo from the queue reply, or "无" when the reply has none.
	 */
	private TextView keshi_paidui;
	/**
	 * Location description of the registered department, looked up in PublicData.location_Depts
	 * when the department stage is shown.
	 */
	private TextView keshi_didian;
	// ==================回科室=======================
	private View keshiback;
	/**
	 * Receives the department name when stage "3" is shown.
	 */
	private TextView keshiback_text;
	private Button keshiback_map;
	/** 结束 */
	private Button keshiback_stop;
	// 所在位置
	private TextView keshiback_didian;
	/**
	 * The single panel currently added to linear_view; each swap removes it before adding the
	 * next, so panels do not pile up in the layout.
	 */
	private View dangqianView = null;// 当前视图
	/**
	 * init clears it before refilling, so that the lookups by label return only this page's
	 * panels.
	 */
	private ArrayList<MyView> viewlist = new ArrayList<MyView>();// view集合
	private ImageView back;
	/**
	 * Instance of the medicine-refresh countdown, declared under the same name as its class.
	 */
	private QYCountDown QYCountDown;
	// 程序开启timer时钟
	private TimeCount timeCounts;
	/**
	 * 30-second lock on the department queue refresh.
	 */
	private TimeCounts timeCountss;
	/**
	 * 16-second lock on the next-step button.
	 */
	private TimeCountDown timeCountDown;
	/**
	 * Toggle between the examination and medicine panels; each task-flow reply hides it, and the
	 * task-list reply shows it only when the other list still has an item with STATUS "0" or "1".
	 */
	private LinearLayout or;
	private TextView or_text;
	// 预诊单标识
	private boolean flag = false;
	/**
	 * True when the pre-consultation form no longer blocks the next step: the department has no
	 * template, or the form returned result code 2. A found template clears it.
	 */
	private boolean flags = false;
	/**
	 * Every item of the last task reply in reply order; the same list object is also published as
	 * PublicData.RecipeDetails.
	 */
	private ArrayList<HisRecipeDetail> tempArrayList = new ArrayList<HisRecipeDetail>();
	/**
	 * Items of the last task reply whose DRUG_FLAG is "1".
	 */
	private ArrayList<HisRecipeDetail> tempArrayList1 = new ArrayList<HisRecipeDetail>();
	/**
	 * Items of the last task reply whose DRUG_FLAG is "2".
	 */
	private ArrayList<HisRecipeDetail> tempArrayList2 = new ArrayList<HisRecipeDetail>();

	/**
	 * init must run first, because it binds the views used below and resets the stage. Pay type
	 * "0" hides both the pay and top-up buttons, "1" and "3" show both, "2" shows only pay, "4"
	 * only top-up; any other value leaves the layout's own visibility.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daozhens_new);
		init();
		// 根据支付类型显示缴费和充值按钮
		if (app.getSpAppInfoBean().getSP_PayType().equals("0")) {
			jiaofei_zhifu.setVisibility(View.GONE);
			chongzhi.setVisibility(View.GONE);
		} else if (app.getSpAppInfoBean().getSP_PayType().equals("1")) {
			jiaofei_zhifu.setVisibility(View.VISIBLE);
			chongzhi.setVisibility(View.VISIBLE);
		} else if (app.getSpAppInfoBean().getSP_PayType().equals("2")) {
			jiaofei_zhifu.setVisibility(View.VISIBLE);
			chongzhi.setVisibility(View.GONE);
		} else if (app.getSpAppInfoBean().getSP_PayType().equals("3")) {
			jiaofei_zhifu.setVisibility(View.VISIBLE);
			chongzhi.setVisibility(View.VISIBLE);
		}else if (app.getSpAppInfoBean().getSP_PayType().equals("4")) {
			jiaofei_zhifu.setVisibility(View.GONE);
			chongzhi.setVisibility(View.VISIBLE);
		}
		// Shows the clinic code already held by the application, before any reply has arrived.
		code.setText(app.getCurrentHisRegisterBean().getCLINIC_CODE());
		jiancha_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int arg2, long arg3) {
						// The adapter of this list is built from tempArrayList2, so the row
						// position indexes that list; tapping the second row stores the second
						// examination item's EXEC_DPCD.
						jiancha_code = tempArrayList2.get(arg2).getEXEC_DPCD();
					}
				});
		quyao_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int arg2, long arg3) {
						// Same scheme over tempArrayList1, whose adapter backs the medicine list.
						quyao_code = tempArrayList1.get(arg2).getEXEC_DPCD();
					}
				});
		// Locations are requested first; the department panels read their location text from that
		// list when shown and find nothing until its reply has been parsed.
		GetLoadLocation();
		GetCurrTaskFlow();
	}

	/**
	 * One listener serves every clickable view on the page and in all panels, told apart by view
	 * id. Map buttons pass a "dizhi" extra to LMap, and those aimed at a department also pass its
	 * code as "code".
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.daozhen_new_bottom) {
			//下一步
			if (timecount) {
				// In the medicine stage the 16-second lock is not started and timecount stays
				// true, so the button stays tappable there.
				if (!zhuangtai.equals("4")) {
					timecount = false;
					timeCountDown.start();
				}

				// 在选择完模板之后才能进行相应的操作
				if (zhuangtai.equals("0")) {
					// Stage "0" requires flags; otherwise only a reminder to fill the form is
					// shown, although the lock above has already started.
					if (flags) {
						GetCurrTaskFlow();
					} else {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(this, "请填写预诊单！", 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
					}
				} else {
					GetCurrTaskFlow();
				}
			}

		} else if (v.getId() == R.id.daozhen_new_top_img) {
			
		} else if (v.getId() == R.id.du_daozhen_back) {
			//返回按钮
			finish();
		} else if (v.getId() == R.id.daozhen_new_map) {
			Intent intentmap = new Intent(this, LMap.class);
			startActivity(intentmap);
		} else if (v.getId() == R.id.daozhen_new_yuchongzhi) {
			Intent intentzhifu = new Intent(this, ReChargeActivity.class);
			startActivity(intentzhifu);
		} else if (v.getId() == R.id.daozhen_new_zb_ma) {
			Intent intent_ma = new Intent(this, CaptureActivity.class);
			Bundle bundle_ma = new Bundle();
			// Both the scan screen and the department picker get "mark" "0" and request code 1;
			// onActivityResult here reacts only to result codes 2 and 3.
			bundle_ma.putSerializable("mark", "0");
			intent_ma.putExtras(bundle_ma);
			startActivityForResult(intent_ma, 1);
		} else if (v.getId() == R.id.daozhen_new_zb_dianji) {
			Intent dianji = new Intent(this, ChooseMapDept.class);
			Bundle bundle_dianji = new Bundle();
			bundle_dianji.putSerializable("mark", "0");
			dianji.putExtras(bundle_dianji);
			startActivityForResult(dianji, 1);
		}
		// 科室
		else if (v.getId() == R.id.daozhen_new_keshi_map) {
			Intent intentkeshi = new Intent(this, LMap.class);
			Bundle bundlekeshi = new Bundle();
			bundlekeshi.putSerializable("dizhi", "1");
			intentkeshi.putExtras(bundlekeshi);
			intentkeshi.putExtra("code", app.getCurrentHisRegisterBean()
					.getDEPT_CODE());
			startActivity(intentkeshi);
		} else if (v.getId() == R.id.daozhen_new_keshi_ref) {
			// The queue query can run at most once per 30-second TimeCounts countdown.
			if (timefalgs) {
				GetPaiNum();
				timefalgs = false;
				timeCountss.start();
			}
		} else if (v.getId() == R.id.daozhen_new_keshi_yuzhen) {
			// Opens the form only when the template lookup found one for the department.
			if (flag) {
				Intent intentYY = new Intent(this, Sec_JsonToMoBan.class);
				startActivityForResult(intentYY, 2);
			}
		}
		// 缴费
		else if (v.getId() == R.id.daozhen_new_jiaofei_map) {
			Intent intentjiaofei = new Intent(this, LMap.class);
			Bundle bundlejiaofei = new Bundle();
			bundlejiaofei.putSerializable("dizhi", "3");
			intentjiaofei.putExtras(bundlejiaofei);
			startActivity(intentjiaofei);
		} else if (v.getId() == R.id.daozhen_new_jiaofei_ref) {
			// Same lock as the examination refresh, so one tap on either holds both.
			if (timefalg) {
				getData();
				timefalg = false;
				timeCounts.start();
			}
		} else if (v.getId() == R.id.daozhen_new_jiaofei_zhifu) {
			// A result code of 3 from this screen reloads the task list, so the payment panel
			// shows the new charge states.
			Intent intentjiesuan = new Intent(this, JiaoFeiNews.class);
			startActivityForResult(intentjiesuan, 3);
		}
		// 检查
		else if (v.getId() == R.id.daozhen_new_jiancha_ref) {
			if (timefalg) {
				getData();
				timefalg = false;
				timeCounts.start();
			}
		} else if (v.getId() == R.id.daozhen_new_jiancha_map) {
			Intent intentjiancha = new Intent(this, LMap.class);
			Bundle intentjianchas = new Bundle();
			intentjianchas.putSerializable("dizhi", "1");
			intentjiancha.putExtras(intentjianchas);
			// Null when no examination row has been tapped yet.
			intentjiancha.putExtra("code", jiancha_code);
			startActivity(intentjiancha);
		} else if (v.getId() == R.id.daozhen_new_jiancha_baogao) {
			Intent intentbaogao = new Intent(this, Sec_MyReport.class);
			startActivity(intentbaogao);
		}
		// 取药
		else if (v.getId() == R.id.daozhen_new_quyao_map) {
			Intent intentquyao = new Intent(this, LMap.class);
			Bundle bundlequyao = new Bundle();
			bundlequyao.putSerializable("dizhi", "1");
			intentquyao.putExtras(bundlequyao);
			// Null when no medicine row has been tapped yet.
			intentquyao.putExtra("code", quyao_code);
			startActivity(intentquyao);
		} else if (v.getId() == R.id.daozhen_new_quyao_shuaxin) {
			if (quyao_flag) {
				getData();
				quyao_flag = false;
				QYCountDown.start();
			}
		}
		// 回科室
		else if (v.getId() == R.id.daozhen_new_keshiback_map) {
			Intent intentkeshiback = new Intent(this, LMap.class);
			Bundle bundlekeshiback = new Bundle();
			bundlekeshiback.putSerializable("dizhi", "1");
			intentkeshiback.putExtras(bundlekeshiback);
			intentkeshiback.putExtra("code", app.getCurrentHisRegisterBean()
					.getDEPT_CODE());
			startActivity(intentkeshiback);
		} else if (v.getId() == R.id.daozhen_new_ksback_stop) {
			// Ends the page; the timers are cancelled in onDestroy.
			finish();
		}
		else if (v.getId() == R.id.daozhens_scans) {
			Intent intentyiwei = new Intent(this, Sec_ScanCode.class);
			startActivity(intentyiwei);
		} else if (v.getId() == R.id.daozhen_new_3) {
			//检查或取药
			TranslateAnimation animation1 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					1, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			animation1.setDuration(500);
			animation1.setFillAfter(true);
			// Paired with the first animation: leaving examinations, the examination panel slides
			// right from 0 to +1 of its width while the medicine panel slides in from -1 to 0; the
			// third and fourth animations do the reverse. Each runs 500 ms and keeps its end
			// position.
			TranslateAnimation animation2 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			animation2.setDuration(500);
			animation2.setFillAfter(true);
			TranslateAnimation animation3 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					-1, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			animation3.setDuration(500);
			animation3.setFillAfter(true);
			TranslateAnimation animation4 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			animation4.setDuration(500);
			animation4.setFillAfter(true);
			// Switches the stage between "2" and "4" locally without asking the server, and the
			// toggle label then names the stage it would lead back to. Each branch returns, so the
			// second test cannot flip the stage straight back.
			if (zhuangtai.equals("2")) {
				zhuangtai = "4";
				or_text.setText("去检查");
				jiancha.startAnimation(animation1);
				quyao.startAnimation(animation2);
				linear_view.removeView(dangqianView);
				// Panel lookup by label; if no label matched, dangqianView would stay the removed
				// panel and be added back.
				for (int i = 0; i < viewlist.size(); i++) {
					String type = viewlist.get(i).typeString;
					if (type.equals("取药")) {
						dangqianView = viewlist.get(i).currentView;
						break;
					}
				}
				danqian.setText("取药");
				linear_view.addView(dangqianView);
				return;
			}
			if (zhuangtai.equals("4")) {
				zhuangtai = "2";
				or_text.setText("去取药");
				jiancha.startAnimation(animation4);
				quyao.startAnimation(animation3);
				linear_view.removeView(dangqianView);
				for (int i = 0; i < viewlist.size(); i++) {
					String type = viewlist.get(i).typeString;
					if (type.equals("检查")) {
						dangqianView = viewlist.get(i).currentView;
						break;
					}
				}
				danqian.setText("检验检查");
				linear_view.addView(dangqianView);
				return;
			}
		}
	}

	/**
	 * A new adapter is built over tempArrayList on every task reply instead of notifying the old
	 * one.
	 */
	private void getDatelist() {
		JiaoFeiAdpters adapter = new JiaoFeiAdpters(DU_DaoZhen.this, tempArrayList);
		jiaofei_list.setAdapter(adapter);

	}

	/**
	 * Medicine list adapter over tempArrayList1.
	 */
	private void getDatelist1() {
		DZ_YaoPinAdpter adapter = new DZ_YaoPinAdpter(DU_DaoZhen.this, tempArrayList1);
		quyao_list.setAdapter(adapter);

	}

	/**
	 * Examination list adapter over tempArrayList2.
	 */
	private void getDatelist2() {
		DZ_JianChaAdpter adapter = new DZ_JianChaAdpter(DU_DaoZhen.this, tempArrayList2);
		jiancha_list.setAdapter(adapter);

	}

	/**
	 * Tests the result code, not the request code: 2 marks the pre-consultation form as done so
	 * the next step is allowed, 3 reloads the task list after payment.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2) {
			flags = true;
		}
		if (resultCode == 3) {
			getData();
		}
	}

	/*
	 * 查询到诊科室排队患者
	 */
	private void GetPaiNum() {
		// Queries the patient's place in the department queue by hospital code, clinic code and
		// card number; the reply is parsed under tag 8.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadPatient?HospCode="
				+ app.getCurrentHospitalBean().getSPCode()
				+ "&BizCode="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE()
				+ "&CardNo="
				+ app.getCurrentHisRegisterBean().getCARDNO();
		// handler1 switches on this tag, so it must match the branch that parses this reply.
		publicLinkService.tag = 8;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	/**
	 * 获取药品取检板块
	 */
	private void getData() {
		// Loads the inspection and drug task items for the clinic code; the reply, tag 6, refills
		// all three item lists.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadInspectionDrugTask?HospCode="
				+ app.getCurrentHospitalBean().getSPCode()
				+ "&ischild=false&BizCode="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE();
		publicLinkService.tag = 6;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	/**
	 * 查询预诊单json
	 */
	private void GetPerClinicTem() {
		// Looks up the pre-consultation template for the registered department; the reply is
		// parsed under tag 5.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/GetPerClinicTem?"
				+ "spcode=" + app.getCurrentHospitalBean().getSPCode()
				+ "&deptcode="
				+ app.getCurrentHisRegisterBean().getDEPT_CODE();
		publicLinkService.tag = 5;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	/**
	 * 获取当前任务的状态
	 */
	private void GetCurrTaskFlow() {
		// Asks for the task flow of the clinic code; the reply, tag 1, sets the stage and the
		// panel.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/GetCurrTaskFlow?"
				+ "HospCode=" + app.getCurrentHospitalBean().getSPCode()
				+ "&BizCode="
				+ app.getCurrentHisRegisterBean().getCLINIC_CODE();
		publicLinkService.tag = 1;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	/**
	 * 通过spcode获取地图包
	 */
	private void Getditubao() {
		// Runs only when the application holds a map file path; it shows a toast and asks the
		// web-center service for the navigation package of the hospital's SPCode at the stored
		// package version, under tag 2.
		if (!app.getSpAppInfoBean().getMapFilePath().equals("")) {
			if (mCToast != null) {
				mCToast.hide();
			}
			mCToast = CToast.makeText(this, "下载地图包，请稍后。。。", 3000);
			mCToast.setGravity(Gravity.BOTTOM, 20, 0);
			mCToast.show();
			DaoZhenService publicLinkService = new DaoZhenService();
			publicLinkService.isDownLoadFileBoolean = true;
			publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/SPNavPkg?"
					+ "SPCode="
					+ app.getCurrentHospitalBean().getSPCode()
					+ "&NavPkgVer="
					+ app.getSpAppInfoBean().SPNavPkgVer;
			publicLinkService.tag = 2;
			publicLinkService.isDownLoadFileBoolean = true;
			publicLinkService.LinkGetWebCenterService(this, this, this);
		}
	}

	/**
	 * 获取医院所有具体位置
	 */
	private void GetLoadLocation() {
		// The reply, tag 4, is appended to PublicData.location_Depts.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.isDownLoadFileBoolean = true;
		publicLinkService.methodNameString = "api/BizHospNew/LoadLocation";
		publicLinkService.tag = 4;
		publicLinkService.isDownLoadFileBoolean = true;
		publicLinkService.url = app.getSpAppInfoBean().getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Empties viewlist and resets the stage, so a re-created page starts with only its own
		// panels and no stage.
		viewlist.clear();
		zhuangtai = "";
		// Kept in a static field that every request builder and the handler read.
		app = (MyApplication) getApplication();
		// All timers tick once a second: 30 s for the payment/examination refresh, 30 s for the
		// department refresh, 16 s for the next step, 30 s for the medicine refresh.
		timeCounts = new TimeCount(30000, 1000);
		timeCountss = new TimeCounts(30000, 1000);
		timeCountDown = new TimeCountDown(16000, 1000);
		QYCountDown = new QYCountDown(30000, 1000);
		layouts = LayoutInflater.from(this);
		or = (LinearLayout) findViewById(R.id.daozhen_new_3);
		or_text = (TextView) findViewById(R.id.daozhen_new_btn_or);
		linear_view = (LinearLayout) findViewById(R.id.daozhen_new_view);
		next = (RelativeLayout) findViewById(R.id.daozhen_new_bottom);
		next_text = (TextView) findViewById(R.id.daozhen_new_text);
		danqian = (TextView) findViewById(R.id.daozhen_new_dangqian);
		code = (TextView) findViewById(R.id.daozhen_new_code);
		liushui = (TextView) findViewById(R.id.daozhen_new_liushui);
		hospimage = (ImageView) findViewById(R.id.daozhen_new_top_img);
		daozhenmap = (TextView) findViewById(R.id.daozhen_new_map);
		chongzhi = (Button) findViewById(R.id.daozhen_new_yuchongzhi);
		back = (ImageView) findViewById(R.id.du_daozhen_back);
		scan = (ImageView) findViewById(R.id.daozhens_scans);
		// 点击事件
		or.setOnClickListener(this);
		scan.setOnClickListener(this);
		next.setOnClickListener(this);
		hospimage.setOnClickListener(this);
		daozhenmap.setOnClickListener(this);
		chongzhi.setOnClickListener(this);
		back.setOnClickListener(this);
		// Panels are inflated without a parent; only one is on screen at a time, but all their
		// child views are bound here so replies can fill them while hidden.
		keshi = layouts.inflate(R.layout.daozhens_new_ks, null);
		jiaofei = layouts.inflate(R.layout.daozhens_new_jiaofei, null);
		jiancha = layouts.inflate(R.layout.daozhens_new_jiancha, null);
		quyao = layouts.inflate(R.layout.daozhens_new_quyao, null);
		keshiback = layouts.inflate(R.layout.daozhens_new_ksback, null);
		keshi_ref = (Button) keshi.findViewById(R.id.daozhen_new_keshi_ref);
		keshi_map = (Button) keshi.findViewById(R.id.daozhen_new_keshi_map);
		keshi_yuzhen = (Button) keshi
				.findViewById(R.id.daozhen_new_keshi_yuzhen);
		keshi_deptname = (TextView) keshi.findViewById(R.id.daozhen_new_ks_deptname);
		keshi_houzhen = (TextView) keshi.findViewById(R.id.daozhen_new_ks_houzhen);
		keshi_paidui = (TextView) keshi.findViewById(R.id.daozhen_new_ks_paidui);
		keshi_didian = (TextView) keshi.findViewById(R.id.daozhen_new_ke_didian);
		keshi_ref.setOnClickListener(this);
		keshi_map.setOnClickListener(this);
		keshi_yuzhen.setOnClickListener(this);
		jiaofei_ref = (Button) jiaofei
				.findViewById(R.id.daozhen_new_jiaofei_ref);
		jiaofei_map = (Button) jiaofei
				.findViewById(R.id.daozhen_new_jiaofei_map);
		jiaofei_zhifu = (Button) jiaofei
				.findViewById(R.id.daozhen_new_jiaofei_zhifu);
		jiaofei_list = (ListView) jiaofei
				.findViewById(R.id.daozhen_new_jiaofei_list);
		jiaofei_ref.setOnClickListener(this);
		jiaofei_map.setOnClickListener(this);
		jiaofei_zhifu.setOnClickListener(this);
		jiancha_ref = (Button) jiancha
				.findViewById(R.id.daozhen_new_jiancha_ref);
		jiancha_map = (Button) jiancha
				.findViewById(R.id.daozhen_new_jiancha_map);
		jiancha_baogao = (Button) jiancha
				.findViewById(R.id.daozhen_new_jiancha_baogao);
		jiancha_list = (ListView) jiancha
				.findViewById(R.id.daozhen_new_jiancha_list);
		jiancha_ref.setOnClickListener(this);
		jiancha_map.setOnClickListener(this);
		jiancha_baogao.setOnClickListener(this);
		quyao_map = (Button) quyao.findViewById(R.id.daozhen_new_quyao_map);
		quyao_no = (Button) quyao.findViewById(R.id.daozhen_new_quyao_shuaxin);
		quyao_list = (ListView) quyao.findViewById(R.id.daozhen_new_quyao_list);
		quyao_map.setOnClickListener(this);
		quyao_no.setOnClickListener(this);
		keshiback_map = (Button) keshiback
				.findViewById(R.id.daozhen_new_keshiback_map);
		keshiback_stop = (Button) keshiback
				.findViewById(R.id.daozhen_new_ksback_stop);
		keshiback_text = (TextView) keshiback
				.findViewById(R.id.daozhen_new_ksback_text);
		keshiback_didian = (TextView) keshiback
				.findViewById(R.id.daozhen_new_keback_didian);
		keshiback_map.setOnClickListener(this);
		keshiback_stop.setOnClickListener(this);
		// 添加到view集合中
		MyView keshiMyView = new MyView();
		// These labels are the keys every panel swap searches for.
		keshiMyView.currentView = keshi;
		keshiMyView.typeString = "科室";
		viewlist.add(keshiMyView);
		MyView jiaofeiMyView = new MyView();
		jiaofeiMyView.currentView = jiaofei;
		jiaofeiMyView.typeString = "缴费";
		viewlist.add(jiaofeiMyView);
		MyView jianchaMyView = new MyView();
		jianchaMyView.currentView = jiancha;
		jianchaMyView.typeString = "检查";
		viewlist.add(jianchaMyView);
		MyView keshibackView = new MyView();
		keshibackView.currentView = keshiback;
		keshibackView.typeString = "回科室";
		viewlist.add(keshibackView);
		MyView quyaoMyView = new MyView();
		quyaoMyView.currentView = quyao;
		quyaoMyView.typeString = "取药";
		viewlist.add(quyaoMyView);
		// The department panel, added first, is the starting panel.
		linear_view.addView(viewlist.get(0).currentView);
		dangqianView = viewlist.get(0).currentView;
		next_text.setText("下一步");
	}

	/**
	 * handler信息获取
	 */
	@SuppressLint("HandlerLeak")
	Handler handler1 = new Handler() {
		// msg.what carries the request tag and msg.obj the raw reply text. Every branch that
		// parses JSON shares one catch, so a parse error, a missing key or an empty array all end
		// in the same network-error toast.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int tag = msg.what;
			String returnValue = (String) msg.obj;
			try {
				if (tag == 1) {
					JSONTokener returnJsonTokener = new JSONTokener(
							returnValue);
					JSONObject dataJsonObject = (JSONObject) returnJsonTokener
							.nextValue();
					// 取出data数据
					String RstData = dataJsonObject.getString("RstData");
					JSONArray jsonArray = new JSONArray(RstData);
					// The last element of RstData is taken as the current task; an empty array
					// asks for index -1, which throws and lands in the catch.
					JSONObject jsonObject = jsonArray.getJSONObject(jsonArray
							.length() - 1);
					String TaskType = jsonObject.getString("TaskType");
					// Hidden on every task-flow reply; the task-list reply shows it again when the
					// other list has open items.
					or.setVisibility(View.GONE);
					// A reply with the same stage means the server has not moved on, so the panel
					// stays and the toast says the task is unfinished.
					if (zhuangtai.equals(TaskType)) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(DU_DaoZhen.this, "您当前任务未完成！",
								1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
						return;
					}
					// From stage "0" or "3" the page moves to payment and sets "1" whatever
					// TaskType arrived, as long as it differs from the current stage; stage "3"
					// with a reply of "4" ends on the payment panel with stage "1".
					if (zhuangtai.equals("0")) {
						linear_view.removeView(dangqianView);
						for (int i = 0; i < viewlist.size(); i++) {
							String type = viewlist.get(i).typeString;
							if (type.equals("缴费")) {
								dangqianView = viewlist.get(i).currentView;
								break;
							}
						}
						danqian.setText("缴费");
						linear_view.addView(dangqianView);
						zhuangtai = "1";
						getData();
					} else if (zhuangtai.equals("3")) {
						linear_view.removeView(dangqianView);
						for (int i = 0; i < viewlist.size(); i++) {
							String type = viewlist.get(i).typeString;
							if (type.equals("缴费")) {
								dangqianView = viewlist.get(i).currentView;
								break;
							}
						}
						danqian.setText("缴费");
						linear_view.addView(dangqianView);
						zhuangtai = "1";
						getData();
					} else {
						// Otherwise the server's stage is adopted; the first reply after init,
						// when the stage is "", lands here unless its TaskType is itself empty.
						zhuangtai = TaskType;
						if(TaskType.equals("0")){
							linear_view.removeView(dangqianView);
							for (int i = 0; i < viewlist.size(); i++) {
								String type = viewlist.get(i).typeString;
								if (type.equals("科室")) {
									dangqianView = viewlist.get(i).currentView;
									break;
								}
							}
							// Finds the registered department's location description in the loaded
							// location list; the first matching DeptCode wins and no match leaves
							// the text empty.
							String targetString = app
									.getCurrentHisRegisterBean()
									.getDEPT_CODE();
							String locationString = "";
							for (Location_Dept location_Dept : PublicData.location_Depts) {
								if (location_Dept.getDeptCode().equals(
										targetString)) {
									locationString = location_Dept.getDesc();
									break;
								}
							}
							keshi_didian.setText(locationString);
							keshiback_didian.setText(locationString);
							linear_view.addView(dangqianView);
							danqian.setText("科室");
							keshi_deptname.setText(app.getCurrentHisRegisterBean().getDEPT_NAME());
							// The department stage loads the queue position and the template; a
							// found template opens the form at once.
							GetPaiNum();
							GetPerClinicTem();
							
							
						}else if(TaskType.equals("1")){
							linear_view.removeView(dangqianView);
							for (int i = 0; i < viewlist.size(); i++) {
								String type = viewlist.get(i).typeString;
								if (type.equals("缴费")) {
									dangqianView = viewlist.get(i).currentView;
									break;
								}
							}
							danqian.setText("缴费");
							linear_view.addView(dangqianView);
							getData();
						}else if (TaskType.equals("2")) {
							// The toggle label names the stage it switches to.
							or_text.setText("去取药");
							linear_view.removeView(dangqianView);
							for (int i = 0; i < viewlist.size(); i++) {
								String type = viewlist.get(i).typeString;
								if (type.equals("检查")) {
									dangqianView = viewlist.get(i).currentView;
									break;
								}
							}
							danqian.setText("检验检查");
							linear_view.addView(dangqianView);
							getData();
						}else if (TaskType.equals("3")) {
							linear_view.removeView(dangqianView);
							for (int i = 0; i < viewlist.size(); i++) {
								String type = viewlist.get(i).typeString;
								if (type.equals("回科室")) {
									dangqianView = viewlist.get(i).currentView;
									break;
								}
							}
							// Same location lookup as the department stage; both panels receive it
							// because both show where the department is.
							String targetString = app
									.getCurrentHisRegisterBean()
									.getDEPT_CODE();
							String locationString = "";
							for (Location_Dept location_Dept : PublicData.location_Depts) {
								if (location_Dept.getDeptCode().equals(
										targetString)) {
									locationString = location_Dept.getDesc();
									break;
								}
							}
							keshi_didian.setText(locationString);
							keshiback_didian.setText(locationString);
							keshiback_text.setText(app
									.getCurrentHisRegisterBean().getDEPT_NAME());
							danqian.setText("回科室诊断");
							linear_view.addView(dangqianView);
							getData();
						}else if (TaskType.equals("4")) {
							or_text.setText("去检查");
							linear_view.removeView(dangqianView);
							for (int i = 0; i < viewlist.size(); i++) {
								String type = viewlist.get(i).typeString;
								if (type.equals("取药")) {
									dangqianView = viewlist.get(i).currentView;
									break;
								}
							}
							danqian.setText("取药");
							linear_view.addView(dangqianView);
							getData();
						}else if(TaskType.equals("5")){
							// Stage "5" shows a dialog and leaves the panel as it was.
							Dialog_normals.showSheet(DU_DaoZhen.this, DU_DaoZhen.this).show();
						}
						
					}
				} else if (tag == 3) {
					JSONObject dataJsonObject = (JSONObject) new JSONTokener(
							returnValue).nextValue();
					// 取出data数据
					String isOK = dataJsonObject.getString("isOK");
					// Registration reply under tag 3; isOK is read as text and compared with
					// "false".
					String ErrorMsg = dataJsonObject.getString("ErrorMsg");
					String RstData = dataJsonObject.getString("RstData");
					// On failure the server's ErrorMsg is shown and the clinic code, serial
					// number, map, top-up and pay views are cleared or hidden.
					if (isOK.equals("false")) {
						if (mCToast != null) {
							mCToast.hide();
						}
						mCToast = CToast.makeText(DU_DaoZhen.this, ErrorMsg, 1000);
						mCToast.setGravity(Gravity.BOTTOM, 20, 0);
						mCToast.show();
						daozhenmap.setVisibility(View.GONE);
						danqian.setText("准备就诊");
						code.setText("");
						liushui.setVisibility(View.GONE);
						chongzhi.setVisibility(View.GONE);
						jiaofei_zhifu.setVisibility(View.GONE);
						return;
					} else {
						JSONObject RstDataJsonObject = (JSONObject) new JSONTokener(
								RstData).nextValue();
						Make_Oppointment tempBean = new Make_Oppointment();
						tempBean.setCLINIC_CODE(RstDataJsonObject
								.getString("CLINIC_CODE"));
						tempBean.setCARDNO(RstDataJsonObject.getString("CARDNO"));
						tempBean.setDEPT_CODE(RstDataJsonObject
								.getString("DEPT_CODE"));
						tempBean.setDEPT_NAME(RstDataJsonObject
								.getString("DEPT_NAME"));
						tempBean.setFeeRemark(RstDataJsonObject
								.getString("FeeRemark"));
						tempBean.setIDENNO(RstDataJsonObject.getString("IDENNO"));
						tempBean.setNAME(RstDataJsonObject.getString("NAME"));
						tempBean.setNOON_CODE(RstDataJsonObject
								.getString("NOON_CODE"));
						tempBean.setOWN_COST(RstDataJsonObject
								.getString("OWN_COST"));
						tempBean.setPAY_COST(RstDataJsonObject
								.getString("PAY_COST"));
						tempBean.setPUB_COST(RstDataJsonObject
								.getString("PUB_COST"));
						tempBean.setREGLEVL_NAME(RstDataJsonObject
								.getString("REGLEVL_NAME"));
						tempBean.setYNREGCHRG(RstDataJsonObject
								.getString("YNREGCHRG"));
						// Parsed and re-formatted with the same pattern, so only the leading
						// year-month-day part is kept; DateFormat.parse stops where the pattern
						// ends and ignores any later text.
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						Date date = df.parse(RstDataJsonObject
								.getString("REG_DATE"));
						String timeString = df.format(date);
						tempBean.setREG_DATE(timeString);
						app.setCurrentHisRegisterBean(tempBean);
						// Persists the new registration through PublicMethod.saveObject under the
						// file name currentHisRegisterBean.dat.
						PublicMethod.saveObject("currentHisRegisterBean.dat",
								app.getCurrentHisRegisterBean(), DU_DaoZhen.this);
						// Without a department name the page has nothing to guide to, so it toasts
						// and hides the map; otherwise it shows the code and asks for the task
						// flow.
						if (tempBean.getDEPT_NAME() == null
								|| tempBean.getDEPT_NAME().equals("")) {
							if (mCToast != null) {
								mCToast.hide();
							}
							mCToast = CToast.makeText(DU_DaoZhen.this,
									"未获取到科室信息", 1000);
							mCToast.setGravity(Gravity.BOTTOM, 20, 0);
							mCToast.show();
							daozhenmap.setVisibility(View.GONE);
						} else {
							code.setText(app.getCurrentHisRegisterBean()
									.getCLINIC_CODE());
							liushui.setVisibility(View.VISIBLE);
							GetCurrTaskFlow();
						}
					}
				} else if (tag == 4) {
					JSONObject dataJsonObject = (JSONObject) new JSONTokener(
							returnValue).nextValue();
					// 取出data数据
					String RstData = dataJsonObject.getString("RstData");
					// Entries are appended to the shared PublicData.location_Depts; nothing here
					// clears it, so each load adds to what is already there.
					JSONArray jsonArray = new JSONArray(RstData);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Location_Dept location_Dept = new Location_Dept();
						// The floor is the text before the first underscore of Loaction: "3_12"
						// gives "3", and a value without an underscore is kept whole.
						String floorString = jsonObject.getString("Loaction")
								.split("_")[0];
						location_Dept.setDeptCode(jsonObject
								.getString("DeptCode"));
						location_Dept.setDeptName(jsonObject
								.getString("DeptName"));
						location_Dept.setLoaction(jsonObject
								.getString("Loaction"));
						location_Dept.setSrcBuilding(jsonObject
								.getString("SrcBuilding"));
						location_Dept.setDesc(jsonObject.getString("Desc"));
						location_Dept.setFloor(floorString);
						PublicData.location_Depts.add(location_Dept);
					}
				} else if (tag == 5) {
					JSONObject dataJsonObject = (JSONObject) new JSONTokener(
							returnValue).nextValue();
					// 取出data数据
					String RstData = dataJsonObject.getString("RstData");
					JSONArray arr = new JSONArray(RstData);
					// Only the first template in the reply is used.
					if (arr.length() > 0) {
						// 拿到模板的数组
						JSONObject temp = (JSONObject) arr.get(0);
						YuZhenDanCode codes = new YuZhenDanCode();
						codes.setAdv_FT_GUID(temp.getString("Adv_FT_GUID"));
						codes.setAdv_NAME(temp.getString("Adv_NAME"));
						
						
						PublicData.currentYuZhenDanCode = codes;
						// flag enables the form button and flags blocks the next step until the
						// form returns result code 2.
						flag = true;
						flags = false;
						Intent intent = new Intent(DU_DaoZhen.this, Sec_JsonToMoBan.class);
						startActivityForResult(intent,2);
					} else {
						// No template: the form button does nothing and the next step is allowed.
						flag = false;
						flags = true;
					}

				} else if (tag == -1) {
					if (mCToast != null) {
						mCToast.hide();
					}
					mCToast = CToast.makeText(DU_DaoZhen.this, "网络异常", 1000);
					mCToast.setGravity(Gravity.BOTTOM, 20, 0);
					mCToast.show();
				} else if (tag == 6) {
					JSONObject dataJsonObject = (JSONObject) new JSONTokener(
							returnValue).nextValue();
					// 取出data数据
					String RstData = dataJsonObject.getString("RstData");
					// Cleared before refilling so each reply replaces the previous items instead
					// of adding to them.
					tempArrayList.clear();
					tempArrayList1.clear();
					tempArrayList2.clear();
					JSONArray jsonArray = new JSONArray(RstData);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						HisRecipeDetail hisRecipeDetail = new HisRecipeDetail();
						hisRecipeDetail.CLINIC_CODE = jsonObject
								.getString("CLINIC_CODE");
						hisRecipeDetail.ITEM_CODE = jsonObject
								.getString("ITEM_CODE");
						hisRecipeDetail.ITEM_NAME = jsonObject
								.getString("ITEM_NAME");
						hisRecipeDetail.CHARGE_FLAG = jsonObject
								.getString("CHARGE_FLAG");
						hisRecipeDetail.CHARGE_DATE = jsonObject
								.getString("CHARGE_DATE");
						hisRecipeDetail.RECIPE_NO = jsonObject
								.getString("RECIPE_NO");
						hisRecipeDetail.RECIPE_SEQ = jsonObject
								.getString("RECIPE_SEQ");
						hisRecipeDetail.SORT_ID = jsonObject
								.getString("SORT_ID");
						hisRecipeDetail.DRUG_FLAG = jsonObject
								.getString("DRUG_FLAG");
						// Costs, quantity and dose are read as doubles; a non-numeric value throws
						// and the whole reply ends in the catch.
						hisRecipeDetail.PAY_COST = jsonObject
								.getDouble("PAY_COST");
						hisRecipeDetail.EXEC_DPCD = jsonObject
								.getString("EXEC_DPCD");
						hisRecipeDetail.EXEC_DPNM = jsonObject
								.getString("EXEC_DPNM");
						hisRecipeDetail.DOCT_CODE = jsonObject
								.getString("DOCT_CODE");
						hisRecipeDetail.DOCT_NAME = jsonObject
								.getString("DOCT_NAME");
						hisRecipeDetail.DOCT_DPCD = jsonObject
								.getString("DOCT_DPCD");
						hisRecipeDetail.OPER_DATE = jsonObject
								.getString("OPER_DATE");
						hisRecipeDetail.STATUS = jsonObject
								.getString("STATUS");
						hisRecipeDetail.NEED_CONFIRM = jsonObject
								.getString("NEED_CONFIRM");
						hisRecipeDetail.CONFIRM_DATE = jsonObject
								.getString("CONFIRM_DATE");
						hisRecipeDetail.CONFIRM_DEPT = jsonObject
								.getString("CONFIRM_DEPT");
						hisRecipeDetail.UNIT_PRICE = jsonObject
								.getDouble("UNIT_PRICE");
						hisRecipeDetail.QTY = jsonObject.getDouble("QTY");
						hisRecipeDetail.ONCE_DOSE = jsonObject
								.getDouble("ONCE_DOSE");
						hisRecipeDetail.ONCE_UNIT = jsonObject
								.getString("ONCE_UNIT");
						hisRecipeDetail.FREQUENCY_NAME = jsonObject
								.getString("FREQUENCY_NAME");
						hisRecipeDetail.USAGE_NAME = jsonObject
								.getString("USAGE_NAME");
						// Every item joins the full list; DRUG_FLAG "1" also joins the medicine
						// list and "2" the examination list, and any other value stays only in the
						// full list.
						tempArrayList.add(hisRecipeDetail);
						// 处方类型(1药品 2检查)
						if (hisRecipeDetail.DRUG_FLAG.equals("1")) {
							tempArrayList1.add(hisRecipeDetail);
						}
						if (hisRecipeDetail.DRUG_FLAG.equals("2")) {
							tempArrayList2.add(hisRecipeDetail);
						}
					}
					// Assigns the same list object, so PublicData.RecipeDetails also sees the next
					// clear and refill.
					PublicData.RecipeDetails = tempArrayList;
					getDatelist();
					getDatelist1();
					getDatelist2();
					// In the examination stage the toggle appears if any medicine item has STATUS
					// "0" or "1"; in the medicine stage, if any examination item does. The loop
					// returns at the first such item, and none leaves the toggle hidden.
					if (zhuangtai.equals("2")) {
						or_text.setText("去取药");
						for (int i = 0; i < tempArrayList1.size(); i++) {
							String quyao_or = tempArrayList1.get(i).getSTATUS();
							if (quyao_or.equals("0") || quyao_or.equals("1")) {
								or.setVisibility(View.VISIBLE);
								return;
							}
						}
					} else if (zhuangtai.equals("4")) {
						or_text.setText("去检查");
						for (int i = 0; i < tempArrayList2.size(); i++) {
							String jiancha_or = tempArrayList2.get(i)
									.getSTATUS();
							if (jiancha_or.equals("0") || jiancha_or.equals("1")) {
								or.setVisibility(View.VISIBLE);
								return;
							}
						}
					}
				} else if (tag == 8) {
					JSONObject dataJsonObject = (JSONObject) new JSONTokener(
							returnValue).nextValue();
					// 取出data数据
					String RstData = dataJsonObject.getString("RstData");
					// RstData is itself JSON object text and is parsed a second time.
					JSONObject RstDataJsonObject = (JSONObject) new JSONTokener(
							RstData).nextValue();
					String appointinfo = RstDataJsonObject
							.getString("appointinfo");
					String SortNo = RstDataJsonObject.getString("SortNo");
					// org.json's getString turns a JSON null into the text "null", so this check
					// shows "无" in place of it.
					if(appointinfo == null || appointinfo.equals("null")){
						keshi_houzhen.setText("无");
					}else{
						keshi_houzhen.setText(appointinfo);
					}
					if(SortNo == null || SortNo.equals("null")){
						keshi_paidui.setText("无");
					}else{
						keshi_paidui.setText(SortNo);
					}
				}
			} catch (Exception e) {
				if (mCToast != null) {
					mCToast.hide();
				}
				mCToast = CToast.makeText(DU_DaoZhen.this, "网络异常", 1000);
				mCToast.setGravity(Gravity.BOTTOM, 20, 0);
				mCToast.show();
			}
		}
	};

	/**
	 * Moves the reply onto handler1, which was created with the activity on the main thread, so
	 * views are touched only there; the tag becomes what and the reply obj.
	 */
	@Override
	public void onCallBack(String returnValue, int tag) {
		// Message.obtain takes a message from the shared pool instead of allocating one.
		Message message = Message.obtain();
		message.obj = returnValue;
		message.what = tag;
		handler1.sendMessage(message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels every timer before finishing, so no tick writes to a label afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			timeCounts.cancel();
			timeCountss.cancel();
			timeCountDown.cancel();
			QYCountDown.cancel();
			finish();
		}
		// Returns false for every key, back included, so the event is reported as not handled.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// However the page is left, no timer ticks on into its views.
		timeCounts.cancel();
		timeCountss.cancel();
		timeCountDown.cancel();
		QYCountDown.cancel();
	}

	/**
	 * After a medicine refresh tap, counts down on the medicine refresh button and unlocks
	 * quyao_flag when it ends.
	 */
	class QYCountDown extends CountDownTimer {

		public QYCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			quyao_flag = true;
			quyao_no.setText("刷新状态");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left: 15400 ms shows "15s后可刷新". The time field
			// is also written by TimeCountDown.
			time = millisUntilFinished / 1000;
			quyao_no.setText(time + "s后可刷新");
		}
	}

	/**
	 * Lock shared by the payment and examination refresh buttons; each tick writes the same label
	 * to both.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables both refresh buttons at once, since they share the flag.
			timefalg = true;
			jiaofei_ref.setText("刷新状态");
			jiancha_ref.setText("刷新状态");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, by integer division of the remaining milliseconds.
			jiaofei_ref.setText(millisUntilFinished / 1000 + "s后可刷新");
			jiancha_ref.setText(millisUntilFinished / 1000 + "s后可刷新");
		}
	}

	/**
	 * Lock on the department queue refresh, released through timefalgs.
	 */
	class TimeCounts extends CountDownTimer {
		public TimeCounts(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timefalgs = true;
			keshi_ref.setText("刷新状态");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			keshi_ref.setText(millisUntilFinished / 1000 + "s后可刷新");
		}
	}

	/**
	 * Lock on the next-step button, released through timecount after 16 seconds.
	 */
	class TimeCountDown extends CountDownTimer {
		public TimeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the next step and restores the button text set in init.
			timecount = true;
			next_text.setText("下一步");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining whole seconds, shown in the next-step label while it is locked.
			time = millisUntilFinished / 1000;
			next_text.setText(time + "s后下一步");
		}
	}
}
