/*
 * A video ad in two steps. load searches for the plan with adType through ResponseCallback, whose
 * answer reaches the main-thread handler; the handler keeps the ad and calls onAdLoad, or passes
 * on the error. show then hands the ad and callback to ODVideoActivity through its static fields
 * and starts that activity.
 */
package com.od.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.od.ad.view.ResponseCallback;
import com.od.core.HttpHelper;
import com.od.core.LogUtil;
import com.od.core.SdkState;
import com.od.util.ResponseBean;
import com.od.util.VideoAdCallback;

import java.util.Map;

/**
 * 激励视频: load fetches the plan's video ad, show plays it once in ODVideoActivity.
 */
public class RewardController {
    public static RewardController instance;
    /**
     * The ad type code searched for: 4, or 3 for full-screen.
     */
    public int adType = 4;
    public ResponseBean.AdInfo adInfo;
    public VideoAdCallback callback;

    public static synchronized RewardController getInstance() {
        if (instance == null) {
            instance = new RewardController();
        }
        return instance;
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 加载成功
                    adInfo = (ResponseBean.AdInfo) msg.obj;
                    callback.onAdLoad();
                    break;
                case 2: // 请求失败
                    Map map = (Map) msg.obj;
                    callback.onAdError((Integer) map.get("code"), (String) map.get("message"));
                    break;
            }
        }
    };

    public void load(String key, VideoAdCallback callback) {
        if (SdkState.refuse(callback)) {
            return;
        }
        // Cleared first so a show called while this load is pending finds no ad, rather than an
        // older one.
        this.adInfo = null;
        this.callback = callback;
        HttpHelper.getInstance().requestPlan("https://api.example/adplan/search_plan", key, adType, new ResponseCallback(handler));
    }

    /**
     * Plays the loaded ad; a loaded ad is shown once, and without one nothing happens.
     */
    public void show(Activity activity) {
        if (adInfo == null) {
            LogUtil.getInstance().info("odShowError", "请先加载广告");
            return;
        }
        // The system creates the activity later, so the activity reads these statics in onCreate
        // instead of receiving them as arguments.
        ODVideoActivity.adInfo = adInfo;
        ODVideoActivity.callback = callback;
        // Clearing the field makes each loaded ad playable once: a second show without a new load
        // only logs.
        adInfo = null;
        activity.startActivity(new Intent(activity, ODVideoActivity.class));
    }
}
