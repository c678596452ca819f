/*
 * Records a successful full-screen load. It reports request_success under type 3, then stores
 * "opendsp" under slotId + "_load" (slot "s1" gives "s1_load"). Only after that does it call
 * onAdLoad.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.PrefsUtil;

public class FullScreenLoadedTask implements Runnable {
    public final FullScreenCallback callback;

    public FullScreenLoadedTask(FullScreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request_success", callback.activity, callback.requestId, callback.slotId, 3, AdManager.getChannel(callback.adManager));
        PrefsUtil.putString(callback.activity, callback.slotId + "_load", "opendsp");
        callback.rewardListener.onAdLoad();
    }
}
