package com.kc.openset.ad;

import com.kc.openset.helper.HashUtil;

public class RewardGrantedTask implements Runnable {
    public final RewardCallback callback;

    public RewardGrantedTask(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The reward is delivered before onVideoEnd. Both receive the hex digest of requestId.
        callback.rewardListener.onReward(HashUtil.digestToHex(callback.requestId));
        callback.rewardListener.onVideoEnd(HashUtil.digestToHex(callback.requestId));
    }
}
