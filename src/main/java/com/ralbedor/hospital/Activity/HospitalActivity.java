/*
 * Shows one hospital's home screen: its name, banner and intro, a grid of feature entries, and the
 * patient's current registration. Each server request is a DaoZhenService call carrying a numeric
 * tag. Replies come back through onCallBack, which posts them to handler1, so every reply is
 * parsed and drawn on the thread that created the activity, branching on the tag. The requests
 * chain: the details reply (tag 1) starts the menu request (tag 0), and that reply, or its
 * failure, starts the registration request (tag 2). The chosen registration lives in the static
 * make_oppointment, which gates several grid entries and can also be set from outside through the
 * static getdata.
 */
package com.ralbedor.hospital.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.example.daozhen_ggl.DU_DaoZhen;
import com.ralbedor.hospital.Activity.LiShi.Activity.LiShi_BL_Activity;
import com.ralbedor.hospital.Activity.Map.LMap;
import com.ralbedor.hospital.Activity.Today.TodayBL;
import com.ralbedor.hospital.Activity.YuYue.ChooseD;
import com.ralbedor.hospital.Activity.YuYueLiShi.Activity.MyRegActivity;
import com.ralbedor.hospital.Activity.ZhuYuan.InHosp;
import main.adapter.MyGridViewAdapter;
import com.ralbedor.hospital.Dialog.Dialog_no_list;
import com.ralbedor.hospital.Dialog.Hosp_Content_Dialog;
import com.ralbedor.hospital.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Money.ReChargeActivity;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.service.WebActivity.WebActivity;
import com.ralbedor.view.Bean.Hospital;
import com.ralbedor.view.Bean.Hospital_GN;
import com.ralbedor.view.Bean.Hospital_XQ;
import com.ralbedor.view.Bean.IsReg;
import com.ralbedor.view.Bean.Make_Oppointment;
import com.ralbedor.view.Bean.Map.Location_Dept;
import com.ralbedor.view.Bean.User;
import com.ralbedor.view.View.MyDialog;
import com.ralbedor.view.View.MyGridView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 医院主页
 */
@Router(value = "HospitalActivity")
public class HospitalActivity extends Activity implements ServiceCallBack {

	/**
	 * Grid of feature entries; a tapped position indexes straight into allArrayList, so the
	 * adapter must be built from that same list.
	 */
	private MyGridView gridView;
	private ImageView back, chongzhi;
	private LinearLayout daomap, hosp_maoshu;
	private RelativeLayout hosp_img;
	private Button getspcode, getspcodes;
	private TextView spname, spcontent;
	/**
	 * Static so the static getdata can write it; it shows the selected registration's department
	 * or a placeholder.
	 */
	private static TextView spdept;

	/**
	 * Menu entries in server order. A failed menu request replaces the whole list with the saved
	 * copy, if there is one.
	 */
	private ArrayList<Hospital_GN> allArrayList = new ArrayList<Hospital_GN>();

	/**
	 * Registrations from the latest tag 2 reply; it is cleared before each refill.
	 */
	private ArrayList<Make_Oppointment> Make_allList = new ArrayList<Make_Oppointment>();

	/**
	 * Read from storage in init. It supplies the base URL for the hospital requests, the menu file
	 * path and the SPCode tested on a booking tap.
	 */
	private Hospital_XQ hosp_xq;

	/**
	 * Starts as the stored copy and is replaced by the tag 1 reply. The description dialog and the
	 * banner folder both read it.
	 */
	private Hospital hosp;

	/**
	 * Null until one registration is chosen. Several grid entries refuse to open while it is null,
	 * and being static it outlives any single instance.
	 */
	private static Make_Oppointment make_oppointment;

	/**
	 * Banner path from the tag 1 reply, kept so the tag 3 reply can rebuild the same cached file
	 * name.
	 */
	private String igImg;

	/**
	 * The user at start; onRestart compares it with the stored user to notice a switch.
	 */
	private User user;

	/**
	 * Department locations from the tag 5 reply, shared statically; the list is cleared before
	 * each refill.
	 */
	public static ArrayList<Location_Dept> location_Depts = new ArrayList<Location_Dept>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Registers with BaseApplication, whose finishActivity and exitApp are what the back icon
		// and double back press use to close screens.
		BaseApplication.getIns().addActivity(this);
		setContentView(R.layout.hospital);

		// Must run first, because the requests below read hosp_xq, which init loads.
		init();

		// The details and location requests run independently, so their replies may arrive in
		// either order.
		GetHosData();
		GetLoadLocation();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseApplication.getIns().finishActivity();
			}
		});
		// Both buttons refetch registrations (tag 2), which may auto-select one or offer a choice.
		getspcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GetHosInfoS();
			}
		});
		getspcodes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				GetHosInfoS();
			}
		});

		daomap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(HospitalActivity.this, BaiDuMap.class);
				startActivity(intent);
			}
		});

		hosp_maoshu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses hosp as it stands, which is the stored copy until the tag 1 reply replaces
				// it.
				Hosp_Content_Dialog.showSheet(HospitalActivity.this, HospitalActivity.this, hosp).show();
			}
		});

		chongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Records under MUB whether a registration is selected ("1") or not ("0") before
				// opening the recharge screen.
				if (make_oppointment != null) {
					PublicMethod.saveObject(PublicData.MUB, "1", HospitalActivity.this);
				} else {
					PublicMethod.saveObject(PublicData.MUB, "0", HospitalActivity.this);
				}

				Intent intent = new Intent(HospitalActivity.this, ReChargeActivity.class);
				startActivity(intent);
			}
		});


		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

				// The full menu is saved under "HN" before every navigation.
				PublicMethod.saveObject("HN", allArrayList, HospitalActivity.this);

				// Each entry is routed by its MDCODE.
				String key = allArrayList.get(i).getMDCODE();
				if (key.equals("k_history") || key.equals("k_history_biz")) {
					Intent intent = new Intent(HospitalActivity.this, LiShi_BL_Activity.class);
					intent.putExtra("key", key);
					intent.putExtra("name", allArrayList.get(i).getMDNAME());
					startActivity(intent);
				}
				else if (key.equals("k_yygh")) {
					// Only when SPCode is WXFY does booking wait for the eligibility check (tag
					// 4); any other hospital opens ChooseD directly.
					if (hosp_xq.getSPCode().equals("WXFY")) {
						IsYuYue();
					}else {
						Intent intent = new Intent(HospitalActivity.this, ChooseD.class);
						startActivity(intent);
					}

				} else if (key.equals("k_yndz")) {
					// The guidance and today's-visit entries both need a selected registration;
					// otherwise Dia explains how to get one.
					if (make_oppointment != null) {

						Intent intent = new Intent(HospitalActivity.this, DU_DaoZhen.class);
						startActivity(intent);
					} else {
						Dia();
					}
				} else if (key.equals("k_jrjz")) {
					if (make_oppointment != null) {

						Intent intent = new Intent(HospitalActivity.this, TodayBL.class);
						startActivity(intent);
					} else {
						Dia();
					}
				} else if (key.equals("k_yyls")) {

					Intent intent = new Intent(HospitalActivity.this, MyRegActivity.class);
					startActivity(intent);

				} else if (key.equals("k_yndh")) {
					Intent intent = new Intent(HospitalActivity.this, LMap.class);
					startActivity(intent);
				} else if (key.equals("k_zyxx")) {
					Intent intent = new Intent(HospitalActivity.this, InHosp.class);
					startActivity(intent);
				}else if (key.equals("k_ycz")){

					if (make_oppointment != null) {
						PublicMethod.saveObject(PublicData.MUB, "1", HospitalActivity.this);
					} else {
						PublicMethod.saveObject(PublicData.MUB, "0", HospitalActivity.this);
					}

					Intent intent = new Intent(HospitalActivity.this, ReChargeActivity.class);
					startActivity(intent);

				}else if(key.equals("k_sz")){
					Routers.open(HospitalActivity.this, "mandala://Setting_Install");
				}else if(key.equals("k_switch")){
					Routers.open(HospitalActivity.this, "mandala://Peoples_List");
				}
				else {
					// An unlisted code opens only if MDTYPE equals this marker value, loading
					// URLADDRESS in WebActivity; any other entry does nothing.
					if (allArrayList.get(i).getMDTYPE().equals("外接")) {
						Intent intent = new Intent(HospitalActivity.this, WebActivity.class);
						intent.putExtra("url", allArrayList.get(i).getURLADDRESS());
						intent.putExtra("name", allArrayList.get(i).getMDNAME());
						intent.putExtra("is", true);
						startActivity(intent);
					}
				}
			}
		});

	}

	/**
	 * One-button notice shown when no registration is selected. Its key listener dismisses it on
	 * back but returns false, so the key is not consumed.
	 */
	private void Dia() {
		final MyDialog dialog = new MyDialog(this);
		dialog.setTitle("提示");
		dialog.setMessage("没有查询到您的有效挂号信息，如果您已经预约，请先取号；如果没有预约，请先挂号。确认完成后，请点击下方\"获取就诊号\"按钮。");
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_BACK && dialog.isShowing()) {
					dialog.dismiss();
				}
				return false;
			}
		});
		dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Builds a new adapter each time; the flag tells it whether a registration is selected. It
	 * runs after the menu loads, after a single registration is auto-selected and after every icon
	 * download.
	 */
	public void getdata() {
		MyGridViewAdapter adapter = new MyGridViewAdapter(this, allArrayList, make_oppointment != null);
		gridView.setAdapter(adapter);
	}

	/**
	 * Lets other code set the selected registration from outside an instance; only the label and
	 * the static field change. make_Oppointment must not be null, because its department name is
	 * read first.
	 */
	public static void getdata(boolean re, Make_Oppointment make_Oppointment) {

		spdept.setText(make_Oppointment.getDEPT_NAME());
		make_oppointment = make_Oppointment;
	}

	/**
	 * Two-button dialog: the confirm button saves MUB as "0" and opens recharge, and the other
	 * button only closes it.
	 */
	private void DialogFY() {
		final MyDialog myDialog = new MyDialog(this);
		myDialog.setMessage("未获取到挂号信息，请先去挂号！");
		myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_BACK && myDialog.isShowing()) {
					myDialog.dismiss();
				}
				return false;
			}
		});
		myDialog.setYesOnclickListener("去充值", new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {

				myDialog.dismiss();
				PublicMethod.saveObject(PublicData.MUB, "0", HospitalActivity.this);
				Intent intent = new Intent(HospitalActivity.this, ReChargeActivity.class);
				startActivity(intent);
			}
		});
		myDialog.setNoOnclickListener("知道了", new MyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	/**
	 * Location request (tag 5) against the hospital's own base URL.
	 */
	private void GetLoadLocation() {
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadLocation";
		publicLinkService.tag = 5;
		publicLinkService.url = hosp_xq.getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	// 是否能预约
	private void IsYuYue() {
		// Eligibility request (tag 4); its reply either shows the server message or opens ChooseD.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/GetUserIsCanAppoint?HospCode=WXFY";
		publicLinkService.tag = 4;
		publicLinkService.url = hosp_xq.getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	/**
	 * path and imgname set where the file is written, and tag picks how the reply is handled: 3
	 * redraws the banner and 6 redraws the grid. The server file path is URL-encoded into the
	 * query.
	 */
	private void DownLoadImgs(String path, String imgname, String igImg, int tag) {
		DaoZhenService daoZhenService = new DaoZhenService();
		daoZhenService.methodNameString = "MobileAPIs/api/ManageApi/DownloadFile?filepath="
				+ PublicMethod.URLEnCoder(igImg);
		daoZhenService.tag = tag;
		daoZhenService.path = path;
		daoZhenService.imgname = imgname;
		daoZhenService.LinkGetWebCenterDownLoad(this, this, this);
	}

	// 挂号信息
	private void GetHosInfoS() {
		// Registration request (tag 2); its reply decides the selected registration.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "api/BizHospNew/LoadHisRegisterList?HospCode=WXFY";
		publicLinkService.tag = 2;
		publicLinkService.url = hosp_xq.getBaseUrl();
		publicLinkService.LinkGetHosService(this, this, this);
	}

	// 医院详情
	private void GetHosData() {
		// Details request (tag 1) sent through the web-center service, so no base URL is set here.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "MobileAPIs/api/SPHosp/GetSPMessageForCode?spcode=WXFY";
		publicLinkService.tag = 1;
		publicLinkService.LinkGetWebCenterService(this, this, this);
	}

	// 功能标
	private void GNBiao() {
		// Menu request (tag 0); the model file path from hosp_xq is URL-encoded into the query.
		DaoZhenService publicLinkService = new DaoZhenService();
		publicLinkService.methodNameString = "MobileAPIs/api/ManageApi/GetSPAppMenu?modelfilepath="+PublicMethod.URLEnCoder(hosp_xq.getDataFilePath());
		publicLinkService.tag = 0;
		// Every failed request answers -1; this one's failure is passed on as -2, so that the
		// handler shows the saved menu for it alone.
		publicLinkService.LinkGetWebCenterService(new ServiceCallBack() {
			@Override
			public void onCallBack(String str, int tag) {
				HospitalActivity.this.onCallBack(str, tag == -1 ? -2 : tag);
			}
		}, this, this);
	}

	// 控件初始化
	private void init() {
		back = (ImageView) findViewById(R.id.hosp_back);
		chongzhi = (ImageView) findViewById(R.id.hosp_chongzhi);
		hosp_img = (RelativeLayout) findViewById(R.id.hosp_bg);
		spname = (TextView) findViewById(R.id.hosp_name);
		spcontent = (TextView) findViewById(R.id.hosp_jianjie);
		hosp_maoshu = (LinearLayout) findViewById(R.id.hosp_maoshu);
		daomap = (LinearLayout) findViewById(R.id.hosp_wake);
		spdept = (TextView) findViewById(R.id.hosp_dept);
		getspcode = (Button) findViewById(R.id.hosp_btn);
		getspcodes = (Button) findViewById(R.id.hosp_btn1);
		gridView = (MyGridView) findViewById(R.id.hosp_grid);

		// Both beans come from storage under these keys, so hosp_xq must already be saved when
		// this screen opens.
		hosp_xq = (Hospital_XQ) PublicMethod.getObject(PublicData.HOSPITAL_XQ, this);
		hosp = (Hospital) PublicMethod.getObject(PublicData.HOSPITAL, this);

		// The recharge icon is hidden, though its click listener is still attached in onCreate.
		chongzhi.setVisibility(View.GONE);

		user = (User) PublicMethod.getObject(PublicData.USER, this);

		getspcode.setText(user.getName() + "，请获取就诊号");

		// The stored registration is reset to an empty bean and the static field cleared, so each
		// new screen starts with nothing selected until the tag 2 reply.
		Make_Oppointment make_Oppointment = new Make_Oppointment();
		PublicMethod.saveObject(PublicData.MAKE_OPPOINTMENT, make_Oppointment, this);
		make_oppointment = null;

	}

	@Override
	public void onCallBack(String str, int tag) {
		// The reply string and tag travel in the Message, so handleMessage can branch on msg.what.
		Message message = Message.obtain();
		message.obj = str;
		message.what = tag;
		handler1.sendMessage(message);
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread building the activity, and
	 * its views are touched only there.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String returnValue = (String) msg.obj;
				final int tag = msg.what;
				Log.i(PublicData.TAG, tag + "  " + returnValue);
				// Negative tags are failures. Only -2, the menu failure, gets recovery; every
				// failure shows the network toast.
				if (tag < 0) {
					// The menu request failed (-2): the saved menu, if any, is shown and the
					// registrations are still fetched.
					if (tag == -2) {
						Object saved = PublicMethod.getObject(PublicData.MainMunu, HospitalActivity.this);
						if (saved != null) {
							allArrayList = (ArrayList<Hospital_GN>) saved;
						}
						getdata();
						GetHosInfoS();
					}
					Toast.makeText(HospitalActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				} else {
					// 功能
					if (tag == 0) {
						// Cleared first so a repeated menu reply does not duplicate entries.
						allArrayList.clear();

						JSONTokener jsonTokener = new JSONTokener(returnValue);
						JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
						String isOK = jsonObject.getString("isOK");
						String ErrorMsg = jsonObject.getString("ErrorMsg");
						// A false isOK only shows ErrorMsg; RstData is still parsed.
						if (isOK.equals("false")) {
							Toast.makeText(HospitalActivity.this, ErrorMsg, Toast.LENGTH_SHORT).show();
						}

						String RstData = jsonObject.getString("RstData");
						JSONArray jsonArray = new JSONArray(RstData);
						JSONObject resultJsonObject;
						for (int i = 0; i < jsonArray.length(); i++) {
							resultJsonObject = jsonArray.getJSONObject(i);
							Hospital_GN HG = new Hospital_GN();
							HG.setMDNAME(resultJsonObject.getString("MDNAME"));
							HG.setMDIMAGE(resultJsonObject.getString("MDIMAGE"));
							HG.setMDTYPE(resultJsonObject.getString("MDTYPE"));
							HG.setMDCODE(resultJsonObject.getString("MDCODE"));
							HG.setURLADDRESS(resultJsonObject.getString("URLADDRESS"));
							allArrayList.add(HG);
							// A menu icon missing from the cache that MyGridViewAdapter reads is
							// downloaded, and its tag 6 reply draws the grid again.
							String[] simg = HG.getMDIMAGE().replace("\\", "%5C").split("%5C");
							// Cached name example: an image path a\b\icon.png becomes
							// a%5Cb%5Cicon.png, splits to icon.png as the last part, and is stored
							// as icon.png.dat.
							String name = simg[simg.length - 1] + ".dat";
							if (!new File(PublicMethod.MandalaPath() + name).exists()) {
								DownLoadImgs(PublicMethod.MandalaPath(), name, HG.getMDIMAGE(), 6);
							}
						}
						// Saved under MainMunu so a later menu failure can show this list.
						PublicMethod.saveObject(PublicData.MainMunu, allArrayList, HospitalActivity.this);
						getdata();
						// Registrations are fetched only once the menu exists, so the auto-select
						// path can rebuild a populated grid.
						GetHosInfoS();
					}
					// 获取医院详情
					if (tag == 1) {
						JSONTokener jsonTokener = new JSONTokener(returnValue);
						JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
						String isOK = jsonObject.getString("isOK");
						String ErrorMsg = jsonObject.getString("ErrorMsg");

						String RstData = jsonObject.getString("RstData");
						JSONObject jsonObject1 = (JSONObject) new JSONTokener(RstData).nextValue();

						Hospital spBeans = new Hospital();
						spBeans.setSPID(jsonObject1.getString("SPID"));
						spBeans.setSPName(jsonObject1.getString("SPName"));
						spBeans.setSPCode(jsonObject1.getString("SPCode"));
						spBeans.setSPState(jsonObject1.getString("SPState"));
						spBeans.setSPEDGE(jsonObject1.getString("SPEDGE"));
						spBeans.setACCNUMBER(jsonObject1.getString("ACCNUMBER"));
						spBeans.setSPECIALFEATURES(jsonObject1.getString("SPECIALFEATURES"));
						spBeans.setMANUALSORTING(jsonObject1.getString("MANUALSORTING"));
						spBeans.setPROVINCE(jsonObject1.getString("PROVINCE"));
						spBeans.setCITY(jsonObject1.getString("CITY"));
						spBeans.setMAPCOORDINATE(jsonObject1.getString("MAPCOORDINATE"));
						spBeans.setINFOURL(jsonObject1.getString("INFOURL"));
						spBeans.setKEYWORDS(jsonObject1.getString("KEYWORDS"));
						spBeans.setIMAGEADDR(jsonObject1.getString("IMAGEADDR"));
						spBeans.setIMAGEURL(jsonObject1.getString("IMAGEURL"));
						spBeans.setLOGOADDR(jsonObject1.getString("LOGOADDR"));
						// Stored for other screens, then kept as hosp for the description dialog
						// and the banner folder.
						PublicMethod.saveObject(PublicData.HOSPITAL, spBeans, HospitalActivity.this);

						hosp = spBeans;

						String spnames = jsonObject1.getString("SPName");
						String SPedge = jsonObject1.getString("SPEDGE");
						String neirong = jsonObject1.getString("INFOURL");
						String dizhi = jsonObject1.getString("SPADDRESS");

						igImg = jsonObject1.getString("BIGIMAGEADDR");


						String[] simg = igImg.replace("\\", "%5C").split("%5C");
						int len = simg.length;
						String name = simg[len - 1] + ".dat";
						// Banners are cached per hospital under MandalaPath() plus SPCode plus a
						// slash, and named the same way as menu icons.
						String imgpath = PublicMethod.MandalaPath() + hosp.getSPCode() + "/";
						File imgfile = new File(imgpath + name);
						if (!imgfile.exists()) {

							// A missing banner is downloaded and drawn by the tag 3 reply; a
							// cached one is drawn now.
							DownLoadImgs(imgpath, name, igImg, 3);
						} else {

							Bitmap bitmap = PublicMethod.getDiskBitmap(imgpath + name);
							final BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
							hosp_img.setBackground(bd);
						}




						spname.setText(spnames + " 【" + SPedge + "】");
						spcontent.setText(neirong);

						// The menu request starts only after the details reply has been handled.
						GNBiao();

					}
					// 获取是否为首条挂号
					if (tag == 2) {
						JSONObject jsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
						String isOK = jsonObject.getString("isOK");
						String ErrorMsg = jsonObject.getString("ErrorMsg");
						String RstData = jsonObject.getString("RstData");

						// A false isOK or an empty RstData clears the label and offers recharge
						// through DialogFY.
						if (isOK.equals("false") || RstData.equals("") || RstData == null) {
							spdept.setText("无");
							DialogFY();
						} else {
							JSONArray jsonArray = new JSONArray(RstData);
							// An empty list always shows Dia, and for WXFY it shows DialogFY as
							// well, so both dialogs open.
							if (jsonArray.length() == 0) {
								Dia();
								spdept.setText("无");
								if (hosp.getSPCode().equals("WXFY")) {
									DialogFY();
								}

							} else {

								Make_allList.clear();
								JSONObject spServiceJsonObject;
								for (int i = 0; i < jsonArray.length(); i++) {
									spServiceJsonObject = jsonArray.getJSONObject(i);

									Make_Oppointment make_Oppointment = new Make_Oppointment();
									make_Oppointment.setCLINIC_CODE(spServiceJsonObject.getString("CLINIC_CODE"));
									make_Oppointment.setCARDNO(spServiceJsonObject.getString("CARDNO"));
									make_Oppointment.setDEPT_CODE(spServiceJsonObject.getString("DEPT_CODE"));
									make_Oppointment.setDEPT_NAME(spServiceJsonObject.getString("DEPT_NAME"));
									make_Oppointment.setFeeRemark(spServiceJsonObject.getString("FeeRemark"));
									make_Oppointment.setIDENNO(spServiceJsonObject.getString("IDENNO"));
									make_Oppointment.setNAME(spServiceJsonObject.getString("NAME"));
									make_Oppointment.setNOON_CODE(spServiceJsonObject.getString("NOON_CODE"));
									make_Oppointment.setOWN_COST(spServiceJsonObject.getString("OWN_COST"));
									make_Oppointment.setPAY_COST(spServiceJsonObject.getString("PAY_COST"));
									make_Oppointment.setPUB_COST(spServiceJsonObject.getString("PUB_COST"));
									make_Oppointment.setREGLEVL_NAME(spServiceJsonObject.getString("REGLEVL_NAME"));
									make_Oppointment.setYNREGCHRG(spServiceJsonObject.getString("YNREGCHRG"));
									make_Oppointment.setREG_DATE(spServiceJsonObject.getString("REG_DATE"));
									make_Oppointment.setDOCT_CODE(spServiceJsonObject.getString("DOCT_CODE"));
									make_Oppointment.setDOCT_NAME(spServiceJsonObject.getString("DOCT_NAME"));
									make_Oppointment.setREGLEVL_CODE(spServiceJsonObject.getString("REGLEVL_CODE"));
									make_Oppointment.setIsneedpre(spServiceJsonObject.getString("isneedpre"));

									Make_allList.add(make_Oppointment);

								}

								// Exactly one registration is selected, saved and shown, and the
								// grid is rebuilt with the selected flag. With several,
								// Dialog_no_list offers the list along with the current selection.
								if (Make_allList.size() == 1) {
									PublicMethod.saveObject(PublicData.MAKE_OPPOINTMENT, Make_allList.get(0), HospitalActivity.this);
									spdept.setText(Make_allList.get(0).getDEPT_NAME());
									make_oppointment = Make_allList.get(0);
									getdata();
								} else {
									if (Make_allList.size() > 1) {
										Dialog_no_list.showSheet(HospitalActivity.this, HospitalActivity.this, Make_allList, make_oppointment).show();
									}
								}

							}
						}

					}
					// An icon finished downloading; rebuilding the adapter lets it read the new
					// file.
					if (tag == 6) {
						getdata();
					}
					// 下载并将图片显示
					if (tag == 3) {
						
						// Rebuilds the same file path as the tag 1 branch from igImg and hosp, so
						// both fields must still hold the values from the details reply.
						String[] simg = igImg.replace("\\", "%5C").split("%5C");
						int len = simg.length;
						String name = simg[len - 1] + ".dat";
						String imgpath = PublicMethod.MandalaPath() + hosp.getSPCode() + "/";

						Bitmap bitmap = PublicMethod.getDiskBitmap(imgpath + name);
						BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
						hosp_img.setBackground(bd);
					}
					// 是否能预约
					if (tag == 4) {
						JSONObject jsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
						String RstData = jsonObject.getString("RstData");
						JSONObject jsonObject1 = (JSONObject) new JSONTokener(RstData).nextValue();

						IsReg isReg = new IsReg();

						isReg.setIs(jsonObject1.getString("IsCanAppoint"));
						isReg.setMessage(jsonObject1.getString("Message"));
						PublicMethod.saveObject(PublicData.IS, isReg, HospitalActivity.this);
						// IsReg is saved under IS. "0" shows the server message, and any other
						// value opens ChooseD.
						if (isReg.getIs().equals("0")) {
							Toast.makeText(HospitalActivity.this, isReg.getMessage(), Toast.LENGTH_SHORT).show();
						} else {

							Intent intent = new Intent(HospitalActivity.this, ChooseD.class);
							startActivity(intent);

						}
					}
					// 获取院内导航
					if (tag == 5) {
						JSONObject jsonObject = (JSONObject) new JSONTokener(returnValue).nextValue();
						String RstData = jsonObject.getString("RstData");
						JSONArray jsonArray = new JSONArray(RstData);
						location_Depts.clear();
						for (int i = 0; i <jsonArray.length() ; i++) {
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							Location_Dept location_dept = new Location_Dept();
							// The floor is the text before the first underscore of Loaction; for
							// example "3_12" gives "3".
							String cengshu = jsonObject1.getString("Loaction").split("_")[0];
							location_dept.setDeptCode(jsonObject1.getString("DeptCode"));
							location_dept.setDeptName(jsonObject1.getString("DeptName"));
							location_dept.setLoaction(jsonObject1.getString("Loaction"));
							location_dept.setSrcBuilding(jsonObject1.getString("SrcBuilding"));
							location_dept.setDesc(jsonObject1.getString("Desc"));
							location_dept.setFloor(cengshu);
							
							location_Depts.add(location_dept);
						}

						// Saved under LOCATIONDEPT as well as kept in the static list.
						PublicMethod.saveObject(PublicData.LOCATIONDEPT,location_Depts,HospitalActivity.this);

					}
				}
			} catch (Exception e) {
				Toast.makeText(HospitalActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Double press to exit. With exitTime 0, a press at 10000 ms shows the hint and stores
			// 10000; a press at 11500 ms is 1500 ms later and exits the app. Back returns true, so
			// it never simply finishes this screen.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(HospitalActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				BaseApplication.getIns().exitApp(HospitalActivity.this);
			}
		} else {
			is = super.onKeyDown(keyCode, event);
		}
		return is;
	}

	@Override
	protected void onResume() {
		// Each onResume report is paired with an onPause report for usage statistics.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// If the stored user changed while this screen was hidden, the selected registration is
		// cleared and saved empty, the button shows the new name, and registrations are fetched
		// again; for the same name nothing happens.
		User uses = (User) PublicMethod.getObject(PublicData.USER, HospitalActivity.this);
		if (!user.getName().equals(uses.getName())) {
			Make_Oppointment make_Oppointment = new Make_Oppointment();
			PublicMethod.saveObject(PublicData.MAKE_OPPOINTMENT, make_Oppointment, HospitalActivity.this);
			make_oppointment = null;
			spdept.setText("无");
			user = uses;
			getspcode.setText(user.getName() + "，请获取就诊号");
			
			GetHosInfoS();

		}

	}
}
