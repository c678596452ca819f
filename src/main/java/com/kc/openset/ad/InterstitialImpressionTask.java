/*
 * Treats the show event as both load and show. It reports request_success and then imp under type
 * code 2, then calls onAdLoaded. No other interstitial task calls onAdLoaded, so the listener
 * hears of the load only at show time.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class InterstitialImpressionTask implements Runnable {
    public final InterstitialCallback callback;

    public InterstitialImpressionTask(InterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request_success", callback.activity, callback.requestId, callback.posId, 2, AdManager.getChannel(callback.adManager));
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/imp", callback.activity, callback.requestId, callback.posId, 2, AdManager.getChannel(callback.adManager));
        callback.listener.onAdLoaded();
    }
}
