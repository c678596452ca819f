package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.HashUtil;

public class RewardCloseTask implements Runnable {
    public final RewardCallback callback;

    public RewardCloseTask(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the UI thread. The close is reported with type 4, and the listener receives the
        // hex digest of requestId.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/close", callback.activity, callback.requestId, callback.slotId, 4, AdManager.getChannel(callback.adManager));
        callback.rewardListener.onAdClose(HashUtil.digestToHex(callback.requestId));
    }
}
