/*
 * A splash ad with a countdown. loadSplash checks SdkState, stores its arguments, cancels any
 * running countdown and searches for the plan with type 0. The answer reaches the main-thread
 * handler as message 1 or 2. show fills the container with the ad and starts message 3, which
 * ticks once a second until close. close is reached either when the countdown ends or when the
 * skip button is tapped, and both paths stop the ticks before removing the view.
 */
package com.od.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.od.ad.view.ClickListener;
import com.od.ad.view.ResponseCallback;
import com.od.core.EventReporter;
import com.od.core.HttpHelper;
import com.od.core.SdkState;
import com.od.core.SdkUtil;
import com.od.util.AdCallback;
import com.od.util.ResponseBean;

import java.util.Map;

/**
 * 开屏广告: the plan's image fills the container for five seconds, or until it is skipped.
 */
public class SplashController {
    public static SplashController instance;
    public Activity activity;
    public ViewGroup container;
    public String posId;
    public AdCallback listener;
    public View splashView;
    public TextView skipView;
    public int countDown;

    public static synchronized SplashController getInstance() {
        if (instance == null) {
            instance = new SplashController();
        }
        return instance;
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 填充广告
                    show((ResponseBean.AdInfo) msg.obj);
                    break;
                case 2: // 请求失败
                    Map map = (Map) msg.obj;
                    listener.onAdError((Integer) map.get("code"), (String) map.get("message"));
                    break;
                case 3: // 倒计时
                    // Example: show sets 5 and posts the first tick. The ticks lower it to 4, 3, 2
                    // and 1, and the fifth tick, about five seconds after show, reaches 0 and
                    // closes the ad.
                    countDown--;
                    if (countDown <= 0) {
                        close();
                    } else {
                        skipView.setText("跳过 " + countDown);
                        handler.sendEmptyMessageDelayed(3, 1000);
                    }
                    break;
            }
        }
    };

    public void loadSplash(Activity activity, ViewGroup container, String posId, AdCallback listener) {
        if (SdkState.refuse(listener)) {
            return;
        }
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.listener = listener;
        // Without this, a countdown still pending from an earlier splash would keep ticking
        // against this one.
        handler.removeMessages(3);
        HttpHelper.getInstance().requestPlan("https://api.example/adplan/search_plan", posId, 0, new ResponseCallback(handler));
    }

    public final void show(ResponseBean.AdInfo adInfo) {
        // Set before inflating, because the layout and view ids are resolved through this context.
        SdkUtil.context = activity;
        splashView = LayoutInflater.from(activity).inflate(SdkUtil.getLayoutId("od_view_splash"), container, false);
        ImageView imageView = (ImageView) splashView.findViewById(SdkUtil.getViewId("iv_image"));
        skipView = (TextView) splashView.findViewById(SdkUtil.getViewId("tv_skip"));
        SdkUtil.loadImage(activity, imageView, adInfo.getImage().getUrl());
        imageView.setOnClickListener(new ClickListener(null, activity, listener, adInfo));
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Clearing the container first leaves only the splash view in it, whatever it showed
        // before.
        container.removeAllViews();
        container.addView(splashView);
        EventReporter.getInstance().reportOnce(adInfo, "show");
        listener.onAdShow();
        countDown = 5;
        skipView.setText("跳过 " + countDown);
        handler.sendEmptyMessageDelayed(3, 1000);
    }

    public final void close() {
        // Removing the pending ticks first keeps a tick from calling close a second time after a
        // skip.
        handler.removeMessages(3);
        container.removeView(splashView);
        listener.onAdClose();
    }
}
