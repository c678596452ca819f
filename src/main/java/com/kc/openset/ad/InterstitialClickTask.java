/*
 * Reports an interstitial click under type code 2, then calls onAdClicked. The channel is read
 * from the manager when the task runs.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class InterstitialClickTask implements Runnable {
    public final InterstitialCallback callback;

    public InterstitialClickTask(InterstitialCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/click", callback.activity, callback.requestId, callback.posId, 2, AdManager.getChannel(callback.adManager));
        callback.listener.onAdClicked();
    }
}
