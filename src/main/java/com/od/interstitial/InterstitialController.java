/*
 * Loads and shows an interstitial through one shared instance. loadInterstitial checks SdkState,
 * stores the activity, position and listener, and searches for the plan with type 2.
 * ResponseCallback then posts message 1 or 2 to the main-thread handler, which shows the ad or
 * reports the error. The fields hold only the latest load, so a second load before the first
 * answer replaces the activity and listener that both answers use.
 */
package com.od.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.od.ad.view.ClickListener;
import com.od.ad.view.CloseClickListener;
import com.od.ad.view.ResponseCallback;
import com.od.core.EventReporter;
import com.od.core.HttpHelper;
import com.od.core.SdkState;
import com.od.core.SdkUtil;
import com.od.util.AdCallback;
import com.od.util.ResponseBean;

import java.util.Map;

/**
 * 插屏广告: the plan's image over the activity's content, until its close button is pressed.
 */
public class InterstitialController {
    public static InterstitialController instance;
    public Activity activity;
    public String posId;
    public AdCallback listener;
    public View adView;

    public static synchronized InterstitialController getInstance() {
        if (instance == null) {
            instance = new InterstitialController();
        }
        return instance;
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 展示广告
                    show((ResponseBean.AdInfo) msg.obj);
                    break;
                case 2: // 请求失败
                    Map map = (Map) msg.obj;
                    listener.onAdError((Integer) map.get("code"), (String) map.get("message"));
                    break;
            }
        }
    };

    public void loadInterstitial(Activity activity, String posId, AdCallback listener) {
        if (SdkState.refuse(listener)) {
            return;
        }
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        HttpHelper.getInstance().requestPlan("https://api.example/adplan/search_plan", posId, 2, new ResponseCallback(handler));
    }

    public final void show(ResponseBean.AdInfo adInfo) {
        // getLayoutId and getViewId resolve names through this static context, so it must be set
        // before inflating.
        SdkUtil.context = activity;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflating against content without attaching it gives the view layout params from
        // content; the view is attached only after its listeners are set.
        adView = LayoutInflater.from(activity).inflate(SdkUtil.getLayoutId("od_view_interstitial"), content, false);
        ImageView imageView = (ImageView) adView.findViewById(SdkUtil.getViewId("iv_image"));
        SdkUtil.loadImage(activity, imageView, adInfo.getImage().getUrl());
        imageView.setOnClickListener(new ClickListener(null, activity, listener, adInfo));
        // The close listener receives the whole overlay, so closing removes it from content.
        adView.findViewById(SdkUtil.getViewId("iv_close")).setOnClickListener(new CloseClickListener(null, activity, listener, adInfo, adView));
        content.addView(adView);
        // The show is reported as soon as the view is added, whether or not the image has finished
        // loading.
        EventReporter.getInstance().reportOnce(adInfo, "show");
        listener.onAdShow();
    }
}
