package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class SplashImpressionTask implements Runnable {
    public final SplashCallback callback;

    public SplashImpressionTask(SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // request_success is reported only at show time, right before the impression. The listener
        // is notified last.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request_success", callback.activity, callback.appId, callback.posId, 0, AdManager.getChannel(callback.adManager));
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/imp", callback.activity, callback.appId, callback.posId, 0, AdManager.getChannel(callback.adManager));
        callback.listener.onAdLoaded();
    }
}
