/*
 * Shows one article in a WebView, continues the reading countdown handed over in the launch
 * intent, and requests a banner and a sequence ad. onCreate reads the extras, finds the views,
 * configures the page and then requests the ads. onResume starts a one-second tick on timerHandler
 * that advances downTime and the circular progress until it reaches maxTime. When verification is
 * on, a request id is generated and reported near the end, and at the end the host callback gets
 * its digest. The back button returns downTime and requestId as the activity result, so the caller
 * can continue its own count from there.
 */
package com.kc.openset.ydnews;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kc.openset.AdListener;
import com.kc.openset.BannerLoader;
import com.kc.openset.R;
import com.kc.openset.SequenceAdLoader;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.helper.HashUtil;
import com.kc.openset.util.CircularProgressView;

public class OSETYDWebViewActivity extends AppCompatActivity {

    public WebView webView;
    public TextView titleView;
    public ImageView backButton;

    public Activity activity;

    //取详情页Url
    public String url;
    //详情页标题
    public String title;
    //详情页封面图
    public String image;
    //播放总时长
    public int maxTime;
    //已播放时长
    public int downTime;
    //是否需要验证
    public boolean isVerify = false;
    public RelativeLayout downloadLayout;
    public CircularProgressView progressView;
    /**
     * Never read from the launch intent, so the id generated during this screen's countdown is its
     * own.
     */
    public String requestId = "";

    public String bannerId;
    public String insertId;
    public FrameLayout frameLayout;
    public boolean isShare = false;
    public TextView shareButton;

    public final void initWebView() {
        titleView.setText("资讯");
        backButton.setVisibility(View.VISIBLE);
        webView.loadUrl(url);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("requestId", requestId);
                intent.putExtra("downTime", downTime);
                // Result code 1 with downTime and requestId is what the list screen's
                // onActivityResult reads back.
                setResult(1, intent);
                finish();
            }
        });

        //支持js
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //支持https和http混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets HTTPS pages load HTTP sub-resources; the setting only exists from API 21, hence
            // the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //下载监听
        webView.setDownloadListener(new WebDownloadListener());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load rather than proceeding.
                handler.cancel();
            }
        });
    }

    /**
     * Places a banner for bannerId into frameLayout; every callback is empty, so neither success
     * nor error changes this screen.
     */
    public final void loadBannerAd() {
        BannerLoader.getInstance().loadBanner(this, bannerId, frameLayout, new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(String str, String msg) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdReward(String jsonStr,String oriJsonStr) {

            }

            @Override
            public void onAdClicked() {

            }

        });
    }

    /**
     * Requests a sequence ad for insertId; as with the banner, its callbacks ignore every outcome.
     */
    public final void loadInsertAd() {
        SequenceAdLoader.getInstance().loadSequence(this, insertId, new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdError(String str, String msg) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdReward(String jsonStr,String oriJsonStr) {
            }

            @Override
            public void onAdClicked() {

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oset_activity_news_webview);
        activity = this;
        backButton = findViewById(R.id.iv_back);
        webView = findViewById(R.id.web);
        progressView = findViewById(R.id.ocpv_progress);
        downloadLayout = findViewById(R.id.rl_down);
        titleView = findViewById(R.id.tv_title);
        shareButton = findViewById(R.id.tv_share);
        frameLayout = findViewById(R.id.fl);

        //取详情页Url
        this.url = getIntent().getStringExtra("url").trim();
        //详情页标题
        this.title = getIntent().getStringExtra("title").trim();
        //详情页封面图
        this.image = getIntent().getStringExtra("image");
        // url and title are trimmed above without a null check, so those extras must be present;
        // image is optional and is only trimmed when it was sent.
        if (image != null) {
            image = image.trim();
        }
        //播放总时长
        this.maxTime = getIntent().getIntExtra("maxTime", 0);
        //已播放时长
        this.downTime = getIntent().getIntExtra("downTime", 0);
        //是否需要验证
        this.isVerify = getIntent().getBooleanExtra("isVerify", false);
        this.bannerId = getIntent().getStringExtra("bannerId");
        this.insertId = getIntent().getStringExtra("insertId");

        this.isShare = getIntent().getBooleanExtra("isShare", false);
        if (isShare) {
            shareButton.setVisibility(View.VISIBLE);
        }
        // The click reaches the host only through SdkConfig.newsLoader, and does nothing when no
        // loader is set.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YdNewsCallback loader = SdkConfig.newsLoader;
                if (loader != null) {
                    loader.onShare(activity, title, url, image);
                }
            }
        });

        //webView配置
        initWebView();
        // Both ads are requested on every creation of this screen, after the page has started
        // loading.
        loadBannerAd();
        loadInsertAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // maxTime 0 means no countdown, and a finished count is not restarted. Example: downTime
        // 30 and maxTime 120 show 30*100.0/120 = 25 percent before the first tick.
        if (downTime < maxTime && maxTime != 0) {
            downloadLayout.setVisibility(View.VISIBLE);
            progressView.setProgress((int) (downTime * 100.000 / maxTime));
            // The countdown restarts on every resume. A pending tick is removed first, as a pause
            // without onStop leaves it queued, so only one message chain exists.
            timerHandler.removeMessages(1);
            timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Halts the tick while the screen is hidden, so time only counts while the article is
        // visible.
        timerHandler.removeMessages(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so none of Activity's default key
        // handling runs.
        return false;
    }

    public class WebDownloadListener implements DownloadListener {
        /**
         * 将下载链接交给系统处理。
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // The download URL is handed to whichever app opens ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Created on the main thread during construction, so ticks run on the UI thread and may update
     * views directly; each message stands for one second.
     */
    public Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            downTime++;
            progressView.setProgress((int) (downTime * 100.000 / maxTime));
            // Runs once per screen: with maxTime 120, the tick that brings downTime to 106 leaves
            // 14 < 15, so an id is generated and sent. After that, requestId is non-empty and this
            // block is skipped.
            if ((maxTime - downTime < 15) && requestId.isEmpty() && isVerify) {
                requestId = SdkConfig.generateRequestId();
                HttpUtil.getVerify("https://api.reward-service.example/reward/input/", requestId);
            }
            // Each tick queues the next; when downTime reaches maxTime, nothing more is queued.
            if (downTime < maxTime) {
                timerHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                //时间到了，结束定时并回调结果
                downloadLayout.setVisibility(View.GONE);

                YdNewsCallback loader = SdkConfig.newsLoader;
                if (loader != null) {
                    // requestId is still empty here when verification is off, yet the host is
                    // called either way.
                    loader.onRewardResult(HashUtil.digestToHex(requestId));
                }
            }
        }
    };
}
