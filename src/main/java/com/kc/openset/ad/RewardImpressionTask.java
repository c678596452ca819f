package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class RewardImpressionTask implements Runnable {
    public final RewardCallback callback;

    public RewardImpressionTask(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Report the reward to the server, tagged with the user id when one is set
        if (callback.needUserId) {
            // A null or empty user id sends the bare requestId. Otherwise requestId "a1" and user "u9"
            // give "a1?userId=u9".
            String rewardParam = callback.requestId;
            if (AdManager.getUserId(callback.adManager) != null && !AdManager.getUserId(callback.adManager).equals("")) {
                rewardParam = callback.requestId + "?userId=" + AdManager.getUserId(callback.adManager);
            }
            HttpUtil.getVerify("https://api.adnetwork.example/reward/input/", rewardParam);
        }

        // The reward report is sent before the impression report and before both listener calls.
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/imp", callback.activity, callback.requestId, callback.slotId, 4, AdManager.getChannel(callback.adManager));
        callback.rewardListener.onAdShow();
        callback.rewardListener.onVideoStart();
    }
}
