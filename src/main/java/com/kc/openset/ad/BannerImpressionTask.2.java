package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class BannerImpressionTask implements Runnable {
    public final BannerCallback callback;

    public BannerImpressionTask(BannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // request_success is sent only at show time, right before the impression report. The
        // listener is notified last.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request_success", callback.activity, callback.appId, callback.posId, 1, AdManager.getChannel(callback.adManager));
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/imp", callback.activity, callback.appId, callback.posId, 1, AdManager.getChannel(callback.adManager));
        callback.listener.onAdLoaded();
    }
}
