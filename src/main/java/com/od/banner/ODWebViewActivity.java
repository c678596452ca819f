package com.od.banner;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.od.core.SdkUtil;
import com.od.manager.AdManager;
import com.od.ad.view.BackClickListener;
import com.od.view.ODWebViewClient;

public class ODWebViewActivity extends Activity {

    public String url;
    public int type;
    public ImageView backButton;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkUtil.context = getApplicationContext();
        setContentView(SdkUtil.getLayoutId("od_activity_webview"));
        url = getIntent().getStringExtra("url").trim();
        if (url.indexOf("http") != 0) {
            url = "https://" + url;
        }
        // type defaults to 0 when the extra is absent, so only an explicit 2 triggers onClose on
        // back.
        type = getIntent().getIntExtra("type",0);
        backButton = (ImageView) findViewById(SdkUtil.getViewId("iv_back"));
        webView = (WebView) findViewById(SdkUtil.getViewId("web"));
        backButton.setOnClickListener(new BackClickListener(this));
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);//js
        webSetting.setDisplayZoomControls(false);
        webSetting.setSupportZoom(true);   //支持缩放
        webSetting.setBuiltInZoomControls(true);    //设置内置的缩放控件
        webSetting.setUseWideViewPort(true);        //为图片添加合适的缩放比例来适应手机屏幕的大小
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//类似于取消http和https混合限制
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//设置混合模式
        }
        webView.setDownloadListener(new ExternalLinkListener());
        webView.setWebViewClient(new ODWebViewClient(this));
        webView.loadUrl(url);
        }

    @Override
    public void onBackPressed() {
        // The null check skips the callback when no listener is registered with AdManager.
        if(type==2&&AdManager.getInstance().listener!=null){
            AdManager.getInstance().listener.onClose();
        }
        super.onBackPressed();
    }

    private class ExternalLinkListener implements DownloadListener {

        public ExternalLinkListener() {

        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // A download URL is opened by whichever app handles ACTION_VIEW; if none exists the
            // exception is swallowed and nothing happens.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
