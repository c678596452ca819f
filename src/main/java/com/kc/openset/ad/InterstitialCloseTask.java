/*
 * Reports the interstitial close under type code 2, and only then calls onAdClosed on the
 * listener.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class InterstitialCloseTask implements Runnable {
    public final InterstitialCallback callback;

    public InterstitialCloseTask(InterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/close", callback.activity, callback.requestId, callback.posId, 2, AdManager.getChannel(callback.adManager));
        callback.listener.onAdClosed();
    }
}
