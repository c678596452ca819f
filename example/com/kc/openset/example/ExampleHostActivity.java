/*
 * Drives an ad SDK end to end from one activity. onCreate lays out a fixed-height banner slot
 * above a native-ad column, fills the shared SdkConfig fields, initialises AdManager and
 * IflytekAdManager, and then starts the banner, interstitial, reward and native loads before
 * launching OsetYDNewsActivity. Every callback goes through print, which appends a line to the
 * static received list and echoes it to standard output, so a driver can read the whole callback
 * history once the activity has run. The banner and interstitial listeners come from printing,
 * which tags each line with its slot name.
 */
package com.kc.openset.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kc.openset.AdListener;
import com.kc.openset.AdLoadListener;
import com.kc.openset.AdLoader;
import com.kc.openset.BannerLoader;
import com.kc.openset.RewardAdListener;
import com.kc.openset.RewardAdLoader;
import com.kc.openset.SequenceAdLoader;
import com.kc.openset.ad.AdManager;
import com.kc.openset.ad.IflytekAdManager;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.ydnews.OsetYDNewsActivity;
import com.kc.openset.ydnews.YdNewsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * An example host app: sets up the SDK, then loads a banner, an interstitial, a reward video and
 * native ads, and opens the news screen, printing every callback it receives.
 */
public class ExampleHostActivity extends Activity {
    /**
     * Static and never cleared in this file, so it outlives any one activity and keeps lines from
     * earlier runs in the same process.
     */
    public static final List<String> received = new ArrayList<>();
    public FrameLayout bannerContainer;
    public LinearLayout nativeContainer;

    /**
     * Keeps lines in arrival order: the bare text goes to the list, and the same text with a "host
     * <- " prefix goes to standard output.
     */
    public static void print(String line) {
        received.add(line);
        System.out.println("host <- " + line);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        bannerContainer = new FrameLayout(this);
        nativeContainer = new LinearLayout(this);
        nativeContainer.setOrientation(LinearLayout.VERTICAL);
        // The banner slot is full width and fixed at 300 pixels, since LayoutParams sizes are in
        // pixels. The native column wraps its content, so it grows as onLoad adds views.
        root.addView(bannerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        root.addView(nativeContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // The static SdkConfig values are set before any init or load call below, so code that
        // reads them during those calls sees them. The news callback only reports close and reward
        // results through print.
        SdkConfig.appId = "demo-app";
        SdkConfig.newsLoader = new YdNewsCallback() {
            @Override
            public void onClose() {
                print("news onClose");
            }

            @Override
            public void onRewardResult(String billId) {
                print("news onRewardResult " + billId);
            }
        };
        // Both managers are initialised before the first load request in this method is made.
        AdManager.getInstance().init(this, "demo-channel");
        IflytekAdManager.getInstance().initSdk(this, getPackageName());

        // The banner renders into bannerContainer. Its listener and the interstitial's share one
        // shape from printing, and the slot tag tells their lines apart.
        BannerLoader.getInstance().loadBanner(this, "demo-banner", bannerContainer, printing("banner"));
        SequenceAdLoader.getInstance().loadSequence(this, "demo-insert", printing("interstitial"));
        RewardAdLoader.getInstance().loadRewardAd(this, "demo-reward", new RewardAdListener() {
            public void onAdLoad() {
                print("reward onAdLoad");
                // Showing is chained to the load callback, so no show is attempted before a load
                // reports success.
                RewardAdLoader.getInstance().showRewardAd(ExampleHostActivity.this);
            }
            public void onAdShow() { print("reward onAdShow"); }
            public void onAdClick() { print("reward onAdClick"); }
            public void onVideoStart() { print("reward onVideoStart"); }
            public void onVideoEnd(String rewardId) { print("reward onVideoEnd " + rewardId); }
            public void onReward(String rewardId) { print("reward onReward " + rewardId); }
            public void onAdClose(String rewardId) { print("reward onAdClose " + rewardId); }
            public void onAdError(String code, String message) { print("reward onAdError " + code + " " + message); }
        });
        AdLoader.getInstance().loadAd(this, 720, 0, "demo-native", 2, new AdLoadListener() {
            public void onError(String code, String message) { print("native onError " + code + " " + message); }
            // Views are appended to nativeContainer in the order the list gives them. An empty
            // list adds nothing but still prints "0 views".
            public void onLoad(List<View> views) {
                print("native onLoad " + views.size() + " views");
                for (View view : views) {
                    nativeContainer.addView(view);
                }
            }
            public void onClick(View view) { print("native onClick"); }
            public void onRenderFail(View view, String code, String message) { print("native onRenderFail " + code); }
            public void onRenderSuccess(View view) { print("native onRenderSuccess"); }
            public void onShow(View view) { print("native onShow"); }
            public void onShowFail(String code, String message) { print("native onShowFail " + code); }
            public void onFinish(View view) { print("native onFinish"); }
            public void onClose(View view) { print("native onClose"); }
        });

        // The news screen is started last, after every load request has been issued, and gets its
        // settings only through these extras. maxTime is put as an int and isVerify and isShare as
        // booleans, so the reader must use the matching typed getters.
        Intent news = new Intent(this, OsetYDNewsActivity.class);
        news.putExtra("ydAppId", "http://content-api.adserver.example/feed?appid=demo");
        news.putExtra("ydAppKey", "demo-key");
        news.putExtra("bannerId", "demo-banner");
        news.putExtra("insertId", "demo-insert");
        news.putExtra("maxTime", 30);
        news.putExtra("isVerify", true);
        news.putExtra("isShare", false);
        startActivity(news);
    }

    /**
     * Builds a fresh listener for each call. The slot name prefixes every line so that banner and
     * interstitial callbacks stay distinguishable in received. onAdReward prints only rewardId and
     * drops sdkOrderId.
     */
    public static AdListener printing(final String slot) {
        return new AdListener() {
            public void onAdLoaded() { print(slot + " onAdLoaded"); }
            public void onAdError(String code, String message) { print(slot + " onAdError " + code + " " + message); }
            public void onAdClosed() { print(slot + " onAdClosed"); }
            public void onAdReward(String rewardId, String sdkOrderId) { print(slot + " onAdReward " + rewardId); }
            public void onAdClicked() { print(slot + " onAdClicked"); }
        };
    }
}
