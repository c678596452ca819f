/*
 * Reports a full-screen impression under type code 3. It then calls the listener's onAdShow and
 * onVideoStart in that order, both from this one show event.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class FullScreenImpressionTask implements Runnable {
    public final FullScreenCallback callback;

    public FullScreenImpressionTask(FullScreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/imp", callback.activity, callback.requestId, callback.slotId, 3, AdManager.getChannel(callback.adManager));
        callback.rewardListener.onAdShow();
        callback.rewardListener.onVideoStart();
    }
}
