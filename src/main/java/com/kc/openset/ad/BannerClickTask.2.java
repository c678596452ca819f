package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class BannerClickTask implements Runnable {
    public final BannerCallback callback;

    public BannerClickTask(BannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the UI thread. The click is reported with type 1 before the listener is called.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/click", callback.activity, callback.appId, callback.posId, 1, AdManager.getChannel(callback.adManager));
        callback.listener.onAdClosed();
    }
}
