/*
 * Splash screen that starts a 4 s skip countdown and, at the same time, sends two requests: an
 * advert request with tag 1 and a version and notice request with tag 0. Responses come back
 * through onCallBack and are handled on Myhandler. The advert image is downloaded on its own
 * thread and posted to handle for display. The tag 0 response decides whether to show an update
 * prompt, a still-valid broadcast, or nothing. The countdown, the skip button, back press and
 * TiaoGuo all lead to the login route, and the canOpenLogin flag keeps them from opening it twice.
 */
package com.ralbedor.b_star.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.ralbedor.b_star.R;
import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Servier.DaoZhenService;
import com.ralbedor.service.Servier.ServiceCallBack;
import com.ralbedor.view.View.MyDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

@Router("StartActivity")
public class StartActivity extends Activity implements ServiceCallBack {
    /**
     * These static fields are filled from the tag 0 response. Being static, they keep their values
     * across StartActivity instances in the same process.
     */
    static String minver = "0.0.0";
    static String maxver = "0.0.0";
    static String tishi = "";
    static String Broadcast = "";
    /**
     * Read by the update dialog's confirm button. When it is non-empty, that button opens this
     * address in a viewer instead of continuing to login.
     */
    public static String url = "";
    static boolean needUpdate = false;
    String BroadValidTime;
    private TextView close;
    private MyDialog dialog;
    private ImageView img;
    private long time;
    private TimeCountDown timeCountDown;
    private String TAGS = "StartActivity";
    /**
     * Replaced by the RedirectUrl of the matched advert entry.
     */
    private String GGurl = "http://www.hospital.example";
    private boolean canOpenLogin = true;
    /**
     * Handles what 0 from the image download thread and sets the bitmap on img. The bitmap is null
     * when the download failed.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    System.out.println("111");
                    Bitmap bmp = (Bitmap) msg.obj;
                    img.setImageBitmap(bmp);
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * msg.what carries the request tag passed to onCallBack, and -1 signals a server timeout. Any
     * value other than 0 or 1 only gets the common status checks.
     */
    public Handler Myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                int tag = msg.what;
                String returnValue = (String) msg.obj;
                Log.i(PublicData.TAG, tag + "; " + returnValue);
                if (tag == -1) {
                    Toast.makeText(StartActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                    TiaoGuo();
                    return;
                }
                JSONTokener returnJsonTokeners = new JSONTokener(returnValue);
                JSONObject returnJsonObjects = (JSONObject) returnJsonTokeners.nextValue();
                String isOK = returnJsonObjects.getString("isOK");
                // The value is discarded, but getString throws when the key is absent, so a
                // response without ErrorMsg ends in the catch block.
                returnJsonObjects.getString("ErrorMsg");
                String RstData = returnJsonObjects.getString("RstData");
                if (isOK.equals("false") || RstData.equals("") || RstData == null) {
                    Toast.makeText(StartActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                    TiaoGuo();
                    return;
                }
                // Scans the advert list for entries whose Code is "4" and uses only the first
                // image of each. Every matching entry starts its own download thread.
                if (tag == 1) {
                    JSONArray jsonArray = new JSONArray(RstData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject resultJsonObject = jsonArray.getJSONObject(i);
                        String Code = resultJsonObject.getString("Code");
                        if (Code.equals("4")) {
                            String AdvertImageList = resultJsonObject.getString("AdvertImageList");
                            JSONArray Advert = new JSONArray(AdvertImageList);
                            JSONObject Advertimg = Advert.getJSONObject(0);
                            final String imgURL = Advertimg.getString("ImageUrl");
                            GGurl = Advertimg.getString("RedirectUrl");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bmp = getURLimage(imgURL);
                                    Message msg2 = new Message();
                                    msg2.what = 0;
                                    msg2.obj = bmp;
                                    handle.sendMessage(msg2);
                                }
                            }).start();
                        }
                    }
                }
                // Parses the notice response. RstData is itself a JSON object string, and its
                // android field is another nested JSON string.
                if (tag == 0) {
                    JSONTokener tokener = new JSONTokener(RstData);
                    JSONObject dataJsonObject = (JSONObject) tokener.nextValue();
                    Broadcast = dataJsonObject.getString("Broadcast");
                    BroadValidTime = dataJsonObject.getString("BroadValidTime");
                    String androidString = dataJsonObject.getString("android");
                    JSONObject android_JSO = (JSONObject) new JSONTokener(androidString).nextValue();
                    minver = android_JSO.getString("minver");
                    maxver = android_JSO.getString("maxver");
                    url = android_JSO.getString("url");
                    android_JSO.getString("desc");
                    PackageManager pm = getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                    String versionName = pi.versionName;
                    // Splits on literal dots, so "1.2.3" gives ["1","2","3"]. A version with fewer
                    // than three parts, or a non-numeric part, throws and lands in the catch
                    // block, which shows a toast and calls TiaoGuo.
                    String[] num = versionName.split("\\.");
                    String[] minvers = minver.split("\\.");
                    String[] maxvers = maxver.split("\\.");
                    // Compare the installed version with the latest version, part by part
                    if (!versionName.equals(maxver)) {
                        // Worked example: installed 1.2.3 against max 1.3.0. The majors match, the
                        // minors differ, and 2 > 3 is false, so needUpdate becomes true. Installed
                        // 1.4.0 against 1.3.9 gives false at the minor step. When the versions are
                        // equal, needUpdate keeps its previous static value.
                        if (num[0].equals(maxvers[0])) {
                            if (num[1].equals(maxvers[1])) {
                                if (Integer.parseInt(num[2]) > Integer.parseInt(maxvers[2])) {
                                    needUpdate = false;
                                } else {
                                    tishi = "发现新最新版本，请更新！";
                                    needUpdate = true;
                                }
                            } else if (Integer.parseInt(num[1]) > Integer.parseInt(maxvers[1])) {
                                needUpdate = false;
                            } else {
                                tishi = "发现新最新版本，请更新！";
                                needUpdate = true;
                            }
                        } else if (Integer.parseInt(num[0]) > Integer.parseInt(maxvers[0])) {
                            needUpdate = false;
                        } else {
                            tishi = "发现新最新版本，请更新！";
                            needUpdate = true;
                        }
                    }
                    // An update is available; warn more strongly if below the minimum version
                    if (needUpdate) {
                        // Only changes the prompt text. Example: installed 1.0.5 against min 1.1.0
                        // has equal majors and minor 0 < 1, so the urgent message replaces the
                        // normal one.
                        if (num[0].equals(minvers[0])) {
                            if (num[1].equals(minvers[1])) {
                                if (Integer.parseInt(num[2]) < Integer.parseInt(minvers[2])) {
                                    tishi = "请立即更新，否则当前版本有部分功能无法使用！";
                                }
                            } else if (Integer.parseInt(num[1]) < Integer.parseInt(minvers[1])) {
                                tishi = "请立即更新，否则当前版本有部分功能无法使用！";
                            }
                        } else if (Integer.parseInt(num[0]) < Integer.parseInt(minvers[0])) {
                            tishi = "请立即更新，否则当前版本有部分功能无法使用！";
                        }
                    }
                    // A BroadValidTime in another format makes parse throw, which leads to the
                    // catch block.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date now = new Date();
                    Date broadValidDate = df.parse(BroadValidTime);
                    // The cancel button and the back key both dismiss the dialog and continue to
                    // login through TiaoGuo.
                    dialog = new MyDialog(StartActivity.this);
                    dialog.setNoOnclickListener("取消", new MyDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                            TiaoGuo();
                        }
                    });
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            // Returning false leaves the event to default handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK && dialog.isShowing()) {
                                dialog.dismiss();
                                TiaoGuo();
                                return false;
                            }
                            return false;
                        }
                    });
                    // An update prompt takes priority over the broadcast. The broadcast shows only
                    // while the current time is before BroadValidTime; otherwise the screen
                    // continues straight on.
                    if (!tishi.equals("")) {
                        dialog.setMessage(tishi);
                        dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
                                // When a download address is present, the method returns without
                                // calling TiaoGuo, so moving to login is left to the countdown or
                                // lifecycle callbacks.
                                if (!url.equals("")) {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse(url);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                    return;
                                }
                                TiaoGuo();
                            }
                        });
                        dialog.show();
                    } else if (now.getTime() < broadValidDate.getTime()) {
                        dialog.setMessage(Broadcast);
                        dialog.setYesOnclickListener("确定", new MyDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
                                TiaoGuo();
                            }
                        });
                        dialog.show();
                    } else {
                        TiaoGuo();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(StartActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                TiaoGuo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        BaseApplication.getIns().addActivity(this);
        this.img = (ImageView) findViewById(R.id.start_g);
        // Runs for 4000 ms and ticks every 1000 ms, and the skip label shows the whole seconds
        // left.
        this.timeCountDown = new TimeCountDown(4000L, 1000L);
        this.timeCountDown.start();
        // Both requests run in parallel with the countdown. Whichever path reaches login first
        // clears canOpenLogin.
        GetGG();
        GetAppVer();
        this.close = (TextView) findViewById(R.id.star_close);
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the timer and clearing canOpenLogin stops onFinish and TiaoGuo from
                // navigating a second time.
                timeCountDown.cancel();
                canOpenLogin = false;
                Routers.open(StartActivity.this, "mandala://LogRegActivity");
                BaseApplication.getIns().finishActivity();
            }
        });
    }

    private void GetGG() {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "api/SPHosp/GetAdvert?PackageName=wx_fybj";
        publicLinkService.tag = 1;
        // HeadBool is static, so this setting applies to the DaoZhenService class as a whole, not
        // just to this instance.
        DaoZhenService.HeadBool = false;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    private void GetAppVer() {
        DaoZhenService publicLinkService = new DaoZhenService();
        publicLinkService.methodNameString = "MobileAPIs/api/AuthApi/GetNotice";
        publicLinkService.tag = 0;
        DaoZhenService.HeadBool = false;
        publicLinkService.LinkGetWebCenterService(this, this, this);
    }

    /**
     * Blocking network read, so it runs on the worker thread started for tag 1. It returns null on
     * any failure, and the connect timeout is 6 s.
     */
    public Bitmap getURLimage(String url) {
        Bitmap bmp = null;
        try {
            URL myurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            InputStream is = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    public void onCallBack(String returnValue, int tag) {
        Message message = Message.obtain();
        message.obj = returnValue;
        message.what = tag;
        this.Myhandler.sendMessage(message);
    }

    class TimeCountDown extends CountDownTimer {
        public TimeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Only the first path to reach here opens login. The skip button and back press cancel
            // this timer and clear the flag beforehand.
            if (canOpenLogin) {
                canOpenLogin = false;
                Routers.open(StartActivity.this, "mandala://LogRegActivity");
                BaseApplication.getIns().finishActivity();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so for example 2600 ms shows as 2.
            time = millisUntilFinished / 1000;
            close.setText(time + "s跳过");
        }
    }

    public void TiaoGuo() {
        // Checks canOpenLogin only at call time, then waits 2 s off the main thread before
        // navigating.
        if (this.canOpenLogin) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The flag is cleared only after the delay, and the route is opened from this
                    // background thread.
                    canOpenLogin = false;
                    Routers.open(StartActivity.this, "mandala://LogRegActivity");
                    BaseApplication.getIns().finishActivity();
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(PublicData.TAG, "onBackPressed");
        // Like the skip button, stops the countdown and clears canOpenLogin first, so onFinish and
        // TiaoGuo do not open login a second time. Then opens login and finishes this screen. The
        // super call below finishes it as well.
        this.timeCountDown.cancel();
        this.canOpenLogin = false;
        Routers.open(this, "mandala://LogRegActivity");
        BaseApplication.getIns().finishActivity();
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        // Re-enables navigation, then opens login at once, so coming back to this screen goes
        // straight to login.
        this.canOpenLogin = true;
        Log.i(PublicData.TAG, "onRestart");
        Routers.open(this, "mandala://LogRegActivity");
        BaseApplication.getIns().finishActivity();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Keeps the statistics pause and resume calls paired with the activity lifecycle.
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }
}
