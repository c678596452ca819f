/*
 * Reports a rewarded ad click under type code 4, using the channel as it is at run time, then
 * calls the listener's onAdClick.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class RewardClickTask implements Runnable {
    public final RewardCallback callback;

    public RewardClickTask(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/click", callback.activity, callback.requestId, callback.slotId, 4, AdManager.getChannel(callback.adManager));
        callback.rewardListener.onAdClick();
    }
}
