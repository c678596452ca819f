/*
 * Reports the close under type code 3, then closes the listener with an empty string. The reward
 * close passes a hex digest of requestId instead.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class FullScreenCloseTask implements Runnable {
    public final FullScreenCallback callback;

    public FullScreenCloseTask(FullScreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/close", callback.activity, callback.requestId, callback.slotId, 3, AdManager.getChannel(callback.adManager));
        callback.rewardListener.onAdClose("");
    }
}
