package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class SplashCloseTask implements Runnable {
    public final SplashCallback callback;

    public SplashCloseTask(SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the UI thread. It reports the close with type 0 before the listener is notified.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/close", callback.activity, callback.appId, callback.posId, 0, AdManager.getChannel(callback.adManager));
        callback.listener.onAdClicked();
    }
}
