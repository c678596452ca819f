package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class BannerCloseTask implements Runnable {
    public final BannerCallback callback;

    public BannerCloseTask(BannerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the UI thread. It reports the close with banner type 1 before the listener is
        // notified.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/close", callback.activity, callback.appId, callback.posId, 1, AdManager.getChannel(callback.adManager));
        callback.listener.onAdClicked();
    }
}
