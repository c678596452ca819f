/*
 * Relays rewarded video events to the activity's UI thread as tasks that report under type code 4
 * and call the RewardAdListener. needUserId is kept for the impression task, which then sends a
 * reward verification request. Video completion becomes the reward grant. The close and reward
 * calls receive a hex digest of requestId rather than the id itself. Skips are ignored.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.RewardAdListener;
import com.kc.openset.listener.AdBatchListener;
import com.od.util.VideoAdCallback;

public class RewardCallback implements VideoAdCallback {
    public final AdManager adManager;
    public final Activity activity;
    public final String requestId;
    public final String slotId;
    public final RewardAdListener rewardListener;
    public final AdBatchListener batchListener;
    /**
     * Set by loadRewardAd and read only when the ad is shown.
     */
    public final boolean needUserId;

    public RewardCallback(AdManager adManager, Activity activity, RewardAdListener rewardListener, String requestId, String slotId, AdBatchListener batchListener, boolean needUserId) {
        this.adManager = adManager;
        this.activity = activity;
        this.rewardListener = rewardListener;
        this.requestId = requestId;
        this.slotId = slotId;
        this.batchListener = batchListener;
        this.needUserId = needUserId;
    }

    @Override
    public void onAdClose() {
        activity.runOnUiThread(new RewardCloseTask(this));
    }

    @Override
    public void onAdError(int code, String message) {
        activity.runOnUiThread(new RewardErrorTask(this, code, message));
    }

    @Override
    public void onAdClick() {
        activity.runOnUiThread(new RewardClickTask(this));
    }

    @Override
    public void onAdShow() {
        activity.runOnUiThread(new RewardImpressionTask(this));
    }

    /**
     * Completion counts as earning the reward: the posted task calls onReward before onVideoEnd.
     */
    @Override
    public void onVideoComplete() {
        activity.runOnUiThread(new RewardGrantedTask(this));
    }

    @Override
    public void onAdSkip() {

    }

    @Override
    public void onAdLoad() {
        activity.runOnUiThread(new RewardLoadedTask(this));
    }
}
