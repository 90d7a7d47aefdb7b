/*
 * Booking screen for one schedule slot: the patient picks a time sub-period, chooses first visit
 * or follow-up and, for a follow-up, a card type and number, then submits a booking. onCreate
 * fills the summary from the ScheduleBean in the intent, the doctor in PublicData.emplBean and the
 * app's hospital and user beans, then requests the sub-periods. Each request goes through
 * DaoZhenService with a tag (0 booking, 1 sub-periods, 2 booking-cache lookup). onCallBack
 * forwards each reply to handler1, which parses it on the main thread by tag. Action sheets report
 * choices back through onClick(int), and onResume repeats the cache lookup while
 * PublicData.payIsSucceed is set.
 */
package com.example.daozhen_ggl;

import ActionSheet.TongYong_ActionSheet;

import Bean.GuaHoaJieGuoBean;
import Bean.ScheduleBean;
import Bean.ScheduleSubPeriodBean;

import Comman.BitmapCache;
import Comman.CircleNetworkImage;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvonor.daozhen.MyApplication;
import com.ralbedor.hospital.Activity.YuYue.ChooseD;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.ralbedor.service.BaseApplication;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import view.CToast;

/**
 * 挂号时间段选择
 */
public class Sec_GuaHaoShiJianDuanXuanZe extends Activity implements OnActionSheetSelected, ServiceCallBack {

    /**
     * Summary and form labels. shijianduanTextView is written only in the time-sheet branch of
     * onClick(int), so a non-empty value means a sub-period has been picked.
     */
    private TextView yuyuedanyishengmingchengTextView, yuyuedanyiyuanTextView, yuyuedankeshiTextView, yuyuedanshijianTextView,
            yuyuedanmenzhenleixingTextView, yuyuedanfeiyongTextView, jiuzhenrenTextView, shijianduanTextView, chufuzhenTextView,
            kahaoleixingTextView, guahaotoumingchengTextView;
    /**
     * Shared Volley queue from BaseApplication. The ImageLoader built on it, with a BitmapCache,
     * loads the doctor's photo.
     */
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Back the visit-type sheet (id 0) and the card-type sheet (id 2). onClick(int) indexes into
     * them by the selected position, so their order must match what the sheet showed.
     */
    private ArrayList<String> chufuzhenArrayList = new ArrayList<>(), guahaoleixingArrayList = new ArrayList<>();
    private RelativeLayout guizecaozuoLayout, kahaozhiLayout, kahaoleixingLayout;
    private LinearLayout guizeLayout;
    /**
     * True while the rules panel is expanded. The header click flips it together with the panel's
     * visibility and the arrow icon.
     */
    private boolean guize = false;
    private ImageView bottomjiantouImageView;
    private EditText kahaozhiEditText;
    private MyApplication app;
    private ScheduleBean scheduleBean;
    /**
     * Filled from the tag 1 reply. The time sheet is built from it in list order, so a sheet index
     * maps straight back to an element here.
     */
    private ArrayList<ScheduleSubPeriodBean> scheduleSubPeriodBeans = new ArrayList<>();
    /**
     * Null until a time is chosen in sheet 1. Submit reads it only after checking that the time
     * label is non-empty.
     */
    private ScheduleSubPeriodBean currentScheduleSubPeriodBean;
    private MyProgressDialog diog;
    /**
     * Set from the tag 0 booking reply and sent by GetRegCache. It stays null until a booking
     * reply has arrived.
     */
    private String RegCacheID;
    private TextView yuyue_guize;
    private CircleNetworkImage imageView;
    /**
     * At most one custom toast is kept. Each new message hides the previous one first, so quick
     * repeats replace the message rather than stacking it.
     */
    private CToast mCToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the window, then binds the views. It ends by requesting the sub-periods, after
        // every listener is in place.
        super.onCreate(savedInstanceState);
        PublicData.setTranslucentStatus(getWindow(), Sec_GuaHaoShiJianDuanXuanZe.this, getResources().getColor(R.color.top));
        setContentView(R.layout.sec_guahaoshijianduanxuanze);
        app = (MyApplication) getApplication();
        queue = BaseApplication.getIns().getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapCache());
        bottomjiantouImageView = (ImageView) findViewById(R.id.bottomjiantouImageView);
        guizeLayout = (LinearLayout) findViewById(R.id.guizeLayout);
        guizecaozuoLayout = (RelativeLayout) findViewById(R.id.guizecaozuoLayout);
        kahaozhiLayout = (RelativeLayout) findViewById(R.id.kahaozhiLayout);
        kahaoleixingLayout = (RelativeLayout) findViewById(R.id.kahaoleixingLayout);
        imageView = (CircleNetworkImage) findViewById(R.id.yuyue_img);
        guahaotoumingchengTextView = (TextView) findViewById(R.id.guahaotoumingchengTextView);
        yuyue_guize = (TextView) findViewById(R.id.yuyue_guize);
        // The "notice" entry of the app config supplies the booking rules shown in the collapsible
        // panel.
        HashMap<String, String> map = app.getAppInfoBean().getConfiglist();
        yuyue_guize.setText(map.get("notice"));
        guizecaozuoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!guize) {
                    guizeLayout.setVisibility(View.VISIBLE);
                    guize = true;
                    bottomjiantouImageView.setImageResource(R.drawable.bottomjiantoutop);
                } else {
                    guizeLayout.setVisibility(View.GONE);
                    guize = false;
                    bottomjiantouImageView.setImageResource(R.drawable.bottomjiantou);
                }
            }
        });
        findViewById(R.id.sec_guahaoshijianduanxuanze_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sec_GuaHaoShiJianDuanXuanZe.this.finish();
            }
        });
        Intent intent = getIntent();
        // The intent must carry extras holding a ScheduleBean. getExtras() returns null when there
        // are none, and later reads of scheduleBean would then fail.
        scheduleBean = (ScheduleBean) intent.getExtras().getSerializable("ScheduleBean");
        // The photo path is URL-encoded so it can be passed as the filepath query value of the
        // download endpoint.
        String imgURL = app.getAppInfoBean().getBaseUrl() + "/api/File/DownloadFile?filepath=" + URLEncoder.encode(PublicData.emplBean.getPhotoAddr());
        imageView.setImageUrl(imgURL, imageLoader);
        // When the photo path is empty, a bundled doctor drawable is set as the background so the
        // image does not stay blank.
        if (PublicData.emplBean.getPhotoAddr().equals("")) {
            imageView.setBackgroundResource(R.drawable.doctor);
        }
        // IsToday is compared case-insensitively. Only "false" gives the appointment title (预约信息);
        // any other value gives the same-day registration title (挂号信息).
        if (scheduleBean.getIsToday().toLowerCase().equals("false")) {
            guahaotoumingchengTextView.setText("预约信息");
        } else {
            guahaotoumingchengTextView.setText("挂号信息");
        }
        yuyuedanyishengmingchengTextView = (TextView) findViewById(R.id.yuyuedanyishengmingchengTextView);
        yuyuedanyiyuanTextView = (TextView) findViewById(R.id.yuyuedanyiyuanTextView);
        yuyuedankeshiTextView = (TextView) findViewById(R.id.yuyuedankeshiTextView);
        yuyuedanshijianTextView = (TextView) findViewById(R.id.yuyuedanshijianTextView);
        yuyuedanmenzhenleixingTextView = (TextView) findViewById(R.id.yuyuedanmenzhenleixingTextView);
        yuyuedanfeiyongTextView = (TextView) findViewById(R.id.yuyuedanfeiyongTextView);
        jiuzhenrenTextView = (TextView) findViewById(R.id.jiuzhenrenTextView);
        shijianduanTextView = (TextView) findViewById(R.id.shijianduanTextView);
        chufuzhenTextView = (TextView) findViewById(R.id.chufuzhenTextView);
        kahaoleixingTextView = (TextView) findViewById(R.id.kahaoleixingTextView);
        kahaozhiEditText = (EditText) findViewById(R.id.kahaozhiEditText);
        yuyuedanyishengmingchengTextView.setText(PublicData.emplBean.getDOCT_NAME());
        yuyuedanyiyuanTextView.setText("就诊医院" + "   " + app.getHospitalBean().getSPName());
        yuyuedankeshiTextView.setText("就诊科室" + "   " + PublicData.emplBean.getDEPT_NAME());
        // Shown as the date, the weekday that PublicData derives from that date, and the
        // noon-period name.
        yuyuedanshijianTextView.setText(scheduleBean.getSC_Date() + " " + PublicData.returnWeekfromDate(scheduleBean.getSC_Date()) + " " + scheduleBean.getSC_NoonName());
        yuyuedanmenzhenleixingTextView.setText("门诊类型" + "   " + scheduleBean.getRegLevelName());
        yuyuedanfeiyongTextView.setText("挂号费用" + "   " + scheduleBean.getSC_Price() + "元");
        jiuzhenrenTextView.setText(app.getUserInfoBean().getName());
        diog = new MyProgressDialog(this, Sec_GuaHaoShiJianDuanXuanZe.this);
        findViewById(R.id.yuyuetijiaoTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("yuyuetijiao", "onclick");
                // A follow-up (复诊) needs a card number. Any other visit-type text passes this
                // check even with an empty card field. For example, 复诊 with an empty field shows
                // the "请填写卡号!" toast, while 初诊 with an empty field goes on to the time check.
                if ((!chufuzhenTextView.getText().equals("复诊")) || (!kahaozhiEditText.getText().toString().equals(""))) {
                    // A time must be chosen before anything is sent. An empty label shows the
                    // "请选择时间!" toast.
                    if (shijianduanTextView.getText().toString().equals("")) {
                        if (mCToast != null) {
                            mCToast.hide();
                        }
                        mCToast = CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "请选择时间!", 1000);
                        mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                        mCToast.show();
                    } else {
                        // Reaching here means the time label is non-empty, so
                        // currentScheduleSubPeriodBean has been set by sheet 1.
                        String RegType, HospCode = app.getHospitalBean().getSPCode(), IDCard = app.getUserInfoBean().getIdcard(), RName = app.getUserInfoBean().getName(),
                                TelePhone = app.getUserInfoBean().getTelephone(), RegContentType, RegContent, DeptCode = PublicData.emplBean.getDEPT_CODE(),
                                DeptName = PublicData.emplBean.getDEPT_NAME(), DoctCode = PublicData.emplBean.getDOCT_CODE(), DoctName = PublicData.emplBean.getDOCT_NAME(),
                                ScheduleID = scheduleBean.getScheduleID(), SubPeriodID = currentScheduleSubPeriodBean.getSubPeriodID(),
                                SC_Date = scheduleBean.getSC_Date(), SC_NoonType = scheduleBean.getSC_NoonType(), PeriodName = currentScheduleSubPeriodBean.getPeriodName(),
                                SC_Price = scheduleBean.getSC_Price(), IsToday = scheduleBean.getIsToday();
                        // Only the exact text 初诊 sends RegType 0. Every other text, including an
                        // empty or unchosen one, sends 1.
                        if (chufuzhenTextView.getText().equals("初诊")) {
                            RegType = "0";
                        } else {
                            RegType = "1";
                        }
                        // Card type and number are sent as they stand, even for a first visit,
                        // where their rows are hidden.
                        RegContentType = kahaoleixingTextView.getText().toString();
                        RegContent = kahaozhiEditText.getText().toString();
                        // The dialog stays up until a reply arrives; every reply path dismisses it.
                        diog.show();
                        // Every value is passed in as a plain string. Appoint only packs them into
                        // the request map.
                        Appoint(HospCode, IDCard, RName, TelePhone, RegType, RegContentType, RegContent, DeptCode, DeptName, DoctCode, DoctName, ScheduleID, SubPeriodID, SC_Date,
                                SC_NoonType, PeriodName, SC_Price, IsToday);
                    }
                } else {
                    if (mCToast != null) {
                        mCToast.hide();
                    }
                    mCToast = CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "请填写卡号!", 1000);
                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                    mCToast.show();
                }
            }
        });
        findViewById(R.id.xuanzeshijianduanLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> tongyongArrayList = new ArrayList<>();
                for (ScheduleSubPeriodBean scheduleSubPeriodBean : scheduleSubPeriodBeans) {
                    tongyongArrayList.add(scheduleSubPeriodBean.getPeriodName());
                }
                TongYong_ActionSheet.showSheet(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this, tongyongArrayList, 1);
            }
        });
        findViewById(R.id.chufuzhenLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chufuzhenArrayList.clear();
                chufuzhenArrayList.add("初诊");
                chufuzhenArrayList.add("复诊");
                TongYong_ActionSheet.showSheet(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this, chufuzhenArrayList, 0);
            }
        });
        findViewById(R.id.kahaoleixingLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guahaoleixingArrayList.clear();
                guahaoleixingArrayList.add("病历卡号");
                guahaoleixingArrayList.add("自费卡号");
                TongYong_ActionSheet.showSheet(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this, guahaoleixingArrayList, 2);
            }
        });
        this.LoadScheduleSubPeriod();
    }

    /**
     * Sends the booking as a POST with tag 0. The reply is handled in the tag 0 branch of
     * handler1, which reads RegCacheID and either reports the failure or returns to
     * ChooseD.
     */
    private void Appoint(String HospCode, String IDCard, String RName, String TelePhone, String RegType, String RegContentType, String RegContent, String DeptCode, String DeptName,
                         String DoctCode, String DoctName, String ScheduleID, String SubPeriodID, String SC_Date, String SC_NoonType, String PeriodName, String SC_Price,
                         String IsToday) {
        Log.e("yuyuetijiao", "Appoint");
        // Each parameter is sent under the key of the same name, with the values passed through
        // unchanged.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("HospCode", HospCode);
        map.put("IDCard", IDCard);
        map.put("RName", RName);
        map.put("TelePhone", TelePhone);
        map.put("RegType", RegType);
        map.put("RegContentType", RegContentType);
        map.put("RegContent", RegContent);
        map.put("DeptCode", DeptCode);
        map.put("DeptName", DeptName);
        map.put("DoctCode", DoctCode);
        map.put("DoctName", DoctName);
        map.put("ScheduleID", ScheduleID);
        map.put("SubPeriodID", SubPeriodID);
        map.put("SC_Date", SC_Date);
        map.put("SC_NoonType", SC_NoonType);
        map.put("PeriodName", PeriodName);
        map.put("SC_Price", SC_Price);
        map.put("IsToday", IsToday);
        // A new service object is used for each request. Its tag is handed back in onCallBack and
        // picks the handler1 branch that parses the reply.
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/BizHospNew/Appoint";
        publicLinkService.map = map;
        publicLinkService.tag = 0;
        publicLinkService.url = app.getAppInfoBean().getBaseUrl();
        publicLinkService.LinkPostHosService(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this, this);
    }

    /**
     * Looks up the stored booking by RegCacheID with a GET request tagged 2. It is called only
     * from onResume. RegCacheID is concatenated into the query unencoded, and if no booking reply
     * has set it yet, the query carries the text null.
     */
    private void GetRegCache() {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/BizHospNew/GetRegCache?HospCode=" + app.getHospitalBean().getSPCode() + "&RegCacheID=" + RegCacheID;
        publicLinkService.tag = 2;
        publicLinkService.url = app.getAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this, this);
    }

    /**
     * Requests the sub-periods of the current schedule with a GET request tagged 1. ScheduleID is
     * URL-encoded, and isToday is sent as the raw string from the bean.
     */
    private void LoadScheduleSubPeriod() {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/BizHospNew/LoadScheduleSubPeriod?HospCode=" + app.getHospitalBean().getSPCode() + "&ScheduleID="
                + URLEncoder.encode(scheduleBean.getScheduleID()) + "&isToday=" + scheduleBean.getIsToday();
        publicLinkService.tag = 1;
        publicLinkService.url = app.getAppInfoBean().getBaseUrl();
        publicLinkService.LinkGetHosService(Sec_GuaHaoShiJianDuanXuanZe.this, Sec_GuaHaoShiJianDuanXuanZe.this, this);
    }

    /**
     * The Handler is created during activity construction on the main thread, so it runs on the
     * main looper and may touch views. Any exception inside handleMessage falls through to the
     * catch block, which treats it as a network error.
     */
    @SuppressLint("HandlerLeak")
    Handler handler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            try {
                // what carries the request tag. The value -1 is handled as a failed request, with
                // no body to parse.
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                if (tag == -1) {
                    diog.dismiss();
                    if (mCToast != null) {
                        mCToast.hide();
                    }
                    mCToast = CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "网络异常", 1000);
                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                    mCToast.show();
                } else {
                    // Each successful reply is a JSON envelope with isOK, ErrorMsg and RstData.
                    // getString throws if any of them is missing, which ends in the catch block.
                    JSONTokener returnJsonTokener = new JSONTokener(returnValue);
                    JSONObject dataJsonObject = (JSONObject) returnJsonTokener.nextValue();
                    String isOK = dataJsonObject.getString("isOK"), ErrorMsg = dataJsonObject.getString("ErrorMsg"), RstData = dataJsonObject.getString("RstData");
                    // This check is case-sensitive: only exactly "false" counts as a server-side
                    // failure, and ErrorMsg is shown as given. The IsSuccess check below ignores
                    // case.
                    if (isOK.equals("false")) {
                        diog.dismiss();
                        Toast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, ErrorMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (tag == 0) {
                            // RstData is a string that itself holds JSON, so it is tokenized a
                            // second time.
                            JSONObject rstDataJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
                            String IsSuccess = rstDataJsonObject.getString("IsSuccess"), message = rstDataJsonObject.getString("message");
                            // IsNeedPay and ordermessage are read without being kept. Because
                            // getString throws on a missing key, a booking reply lacking either
                            // one ends in the catch block.
                            rstDataJsonObject.getString("IsNeedPay");
                            // Stored before the success check so that a later GetRegCache can use
                            // it.
                            RegCacheID = rstDataJsonObject.getString("RegCacheID");
                            rstDataJsonObject.getString("ordermessage");
                            if (IsSuccess.toLowerCase().equals("false")) {
                                if (diog != null && diog.isShowing()) {
                                    diog.dismiss();
                                }
                                Toast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "挂号失败" + message, Toast.LENGTH_SHORT).show();
                            } else {
                                if (diog != null && diog.isShowing()) {
                                    diog.dismiss();
                                }
                                Toast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "挂号成功！请提前半小时取号就诊！", Toast.LENGTH_SHORT).show();
                                // On success the screen returns to ChooseD.
                                Intent intent = new Intent(Sec_GuaHaoShiJianDuanXuanZe.this, ChooseD.class);
                                // If ChooseD is already in the task, CLEAR_TOP
                                // closes the activities above it. finish() then closes this screen
                                // in every case.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }
                        if (tag == 1) {
                            // Cleared first, so a repeated tag 1 reply replaces the list instead
                            // of appending to it.
                            scheduleSubPeriodBeans.clear();
                            // RstData must be a JSON array whose elements each carry all eight
                            // keys. If one key is missing, the loop stops with the earlier
                            // elements already added, and the network-error toast is shown.
                            JSONArray jsonArray = new JSONArray(RstData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject resultJsonObject = jsonArray.getJSONObject(i);
                                ScheduleSubPeriodBean scheduleSubPeriodBean = new ScheduleSubPeriodBean();
                                scheduleSubPeriodBean.setSubPeriodID(resultJsonObject.getString("SubPeriodID"));
                                scheduleSubPeriodBean.setScheduleID(resultJsonObject.getString("ScheduleID"));
                                scheduleSubPeriodBean.setPeriodName(resultJsonObject.getString("PeriodName"));
                                scheduleSubPeriodBean.setSC_Enable(resultJsonObject.getString("SC_Enable"));
                                scheduleSubPeriodBean.setSC_StopReason(resultJsonObject.getString("SC_StopReason"));
                                scheduleSubPeriodBean.setSC_Total(resultJsonObject.getString("SC_Total"));
                                scheduleSubPeriodBean.setSC_Current(resultJsonObject.getString("SC_Current"));
                                scheduleSubPeriodBean.setSC_Price(resultJsonObject.getString("SC_Price"));
                                scheduleSubPeriodBeans.add(scheduleSubPeriodBean);
                            }
                        }
                        if (tag == 2) {
                            // Copies the cache record into a GuaHoaJieGuoBean. All twenty-two keys
                            // must be present, or the catch block runs.
                            JSONObject resultJsonObject = (JSONObject) new JSONTokener(RstData).nextValue();
                            GuaHoaJieGuoBean guaHoaJieGuoBean = new GuaHoaJieGuoBean();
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
                            String NoonType;
                            // SC_NoonType "0" is shown as morning (上午). Every other value is shown
                            // as afternoon (下午).
                            if (guaHoaJieGuoBean.getSC_NoonType().equals("0")) {
                                NoonType = "上午";
                            } else {
                                NoonType = "下午";
                            }
                            // RegState "1" is success. Both IsToday branches then show the same
                            // message, built from the date, the noon period, the hospital name and
                            // the department.
                            if (guaHoaJieGuoBean.getRegState().toLowerCase().equals("1")) {// 成功
                                if (guaHoaJieGuoBean.getIsToday().toLowerCase().equals("true")) {
                                    if (mCToast != null) {
                                        mCToast.hide();
                                    }
                                    mCToast = CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "挂号成功\n请于" + guaHoaJieGuoBean.getSC_Date() + NoonType
                                            + "到" + app.getHospitalBean().getSPName() + guaHoaJieGuoBean.getDeptName() + "就诊", 1000);
                                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                                    mCToast.show();
                                } else {
                                    if (mCToast != null) {
                                        mCToast.hide();
                                    }
                                    mCToast = CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "挂号成功\n请于" + guaHoaJieGuoBean.getSC_Date() + NoonType
                                            + "到" + app.getHospitalBean().getSPName() + guaHoaJieGuoBean.getDeptName() + "就诊", 1000);
                                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                                    mCToast.show();
                                }
                                // The screen closes only on a successful cache state. On failure
                                // it stays open so the user can try again.
                                finish();
                            } else {
                                // The failure wording depends on IsToday: "true" in any case gives
                                // 挂号失败, and any other value gives 预约失败.
                                if (guaHoaJieGuoBean.getIsToday().toLowerCase().equals("true")) {
                                    if (mCToast != null) {
                                        mCToast.hide();
                                    }
                                    mCToast = CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "挂号失败", 1000);
                                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                                    mCToast.show();
                                } else {
                                    if (mCToast != null) {
                                        mCToast.hide();
                                    }
                                    mCToast = CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "预约失败", 1000);
                                    mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                                    mCToast.show();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from parsing, casting or a missing key lands here. The dialog is
                // dismissed only if it is showing, and the same toast as a tag -1 reply is shown.
                if (diog != null && diog.isShowing()) {
                    diog.dismiss();
                }
                if (mCToast != null) {
                    mCToast.hide();
                }
                mCToast = CToast.makeText(Sec_GuaHaoShiJianDuanXuanZe.this, "网络异常", 1000);
                mCToast.setGravity(Gravity.BOTTOM, 20, 0);
                mCToast.show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // payIsSucceed is a static flag in PublicData that this method does not clear. Every
        // resume, including the first one after onCreate, runs the lookup while it stays true.
        if (PublicData.payIsSucceed) {
            this.GetRegCache();// 支付
        }
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        // Wraps the reply and its tag in a pooled Message. handler1 then parses it on the main
        // thread, whatever thread the service calls this from.
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        handler1.sendMessage(message);
    }

    @Override
    public void onClick(int whichButton) {
        // whichButton takes the same numbers given to showSheet: 0 for visit type, 1 for time and
        // 2 for card type. The chosen position is read from the static
        // TongYong_ActionSheet.selectIndex.
        if (whichButton == 0) {
            chufuzhenTextView.setText(chufuzhenArrayList.get(TongYong_ActionSheet.selectIndex));
            // A first visit hides both card rows. Any other choice shows them, which matches the
            // submit rule that a follow-up needs a card number.
            if (chufuzhenTextView.getText().equals("初诊")) {
                kahaozhiLayout.setVisibility(View.GONE);
                kahaoleixingLayout.setVisibility(View.GONE);
            } else {
                kahaozhiLayout.setVisibility(View.VISIBLE);
                kahaoleixingLayout.setVisibility(View.VISIBLE);
            }
        }
        if (whichButton == 1) {
            // The index maps onto scheduleSubPeriodBeans because the time sheet was built from
            // that list in the same order.
            currentScheduleSubPeriodBean = scheduleSubPeriodBeans.get(TongYong_ActionSheet.selectIndex);
            shijianduanTextView.setText(currentScheduleSubPeriodBean.getPeriodName());
        }
        if (whichButton == 2) {
            // Only the card-type label changes here. The card number field is left as it is.
            kahaoleixingTextView.setText(guahaoleixingArrayList.get(TongYong_ActionSheet.selectIndex));
        }
    }
}
