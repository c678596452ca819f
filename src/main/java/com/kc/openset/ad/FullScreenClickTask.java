/*
 * Reports a full-screen click under type code 3, using the channel as it is at run time, then
 * calls the listener's onAdClick. It runs on the UI thread.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class FullScreenClickTask implements Runnable {
    public final FullScreenCallback callback;

    public FullScreenClickTask(FullScreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/click", callback.activity, callback.requestId, callback.slotId, 3, AdManager.getChannel(callback.adManager));
        callback.rewardListener.onAdClick();
    }
}
