/*
 * Records a successful rewarded load. It reports request_success under type 4, then stores
 * "opendsp" under slotId + "_load" (slot "s1" gives "s1_load"), then calls onAdLoad.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.PrefsUtil;

public class RewardLoadedTask implements Runnable {
    public final RewardCallback callback;

    public RewardLoadedTask(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request_success", callback.activity, callback.requestId, callback.slotId, 4, AdManager.getChannel(callback.adManager));
        PrefsUtil.putString(callback.activity, callback.slotId + "_load", "opendsp");
        callback.rewardListener.onAdLoad();
    }
}
