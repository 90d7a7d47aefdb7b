/*
 * Shows a web page in a WebView, taking its URL, title text and mode from the launching intent's
 * "url", "name" and "is" extras. In header mode ("is" true) the first request carries two headers
 * read through PublicMethod.getObject, and the same map is reused by the inner client for every
 * link followed in the view. The back key steps through WebView history only in that mode;
 * otherwise it closes the activity, as the back image does, through BaseApplication.
 */
package com.ralbedor.service.WebActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.service.BaseApplication;
import com.ralbedor.service.Public.PublicData;
import com.ralbedor.service.Public.PublicMethod;
import com.ralbedor.service.R;
import com.ralbedor.view.Bean.Hospital;

import java.util.HashMap;

public class WebActivity extends Activity{

    private WebView webview;
    private ImageView back;
    private TextView webname;
    private boolean isHsop;
    private String url;
    private String name;
    private String heard;
    private String spcode;
    /**
     * Shared by onCreate and webViewClient; filled only in header mode, so in plain mode it stays
     * empty and is never passed to loadUrl.
     */
    private HashMap<String,String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        BaseApplication.getIns().addActivity(this);
        // Must run before the listener and settings below, because it assigns back, webname and
        // webview, which start out null.
        init();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseApplication.getIns().finishActivity();
            }
        });
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");
        // A missing "is" extra defaults to false, which selects plain loading without headers.
        isHsop = intent.getBooleanExtra("is", false);
        webname.setText(name);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);//增加放大缩小图标

        if (isHsop){
            heard = (String) PublicMethod.getObject(PublicData.HEADSTRING,this);
            Hospital hosp = (Hospital) PublicMethod.getObject(PublicData.HOSPITAL, this);
            spcode = hosp.getSPCode();
            // The header keys are "Bear" and "spcode", with the values read just above.
            map.put("Bear",heard);
            map.put("spcode",spcode);
            webview.loadUrl(url,map);
        }else {
            webview.loadUrl(url);
        }
        webview.setWebViewClient(new webViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is consumed (returns true); every other key or action returns false
        // so the default handling still applies.
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {

            if(keyCode == KeyEvent.KEYCODE_BACK)
            {
                // In plain mode back always closes the activity, even when the WebView has history
                // to return to.
                if(webview.canGoBack() && isHsop)
                {
                    webview.goBack(); //goBack()表示返回webView的上一页面
                }
                else
                {
                    BaseApplication.getIns().finishActivity();
                }
                return true;
            }

        }
        return false;
    }

    /**
     * Returning true tells the WebView this client handled the navigation: it loads the requested
     * page itself, with the headers in header mode.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (isHsop){
                view.loadUrl(request.getUrl().toString(),map);
            }else {
                view.loadUrl(request.getUrl().toString());
            }
            return true;
        }
    }

    private void init() {
        back = (ImageView) findViewById(R.id.web_back);
        webname = (TextView) findViewById(R.id.web_name);
        webview = (WebView) findViewById(R.id.web_view);
    }
}
