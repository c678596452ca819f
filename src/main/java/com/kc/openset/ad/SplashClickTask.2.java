package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class SplashClickTask implements Runnable {
    public final SplashCallback callback;

    public SplashClickTask(SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the UI thread. The click is reported with type 0 before the listener is called.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/click", callback.activity, callback.appId, callback.posId, 0, AdManager.getChannel(callback.adManager));
        callback.listener.onAdClosed();
    }
}
