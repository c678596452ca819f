/*
 * Receives full-screen video events and posts each one as a task on the activity's UI thread.
 * Those tasks report under type code 3 and call the RewardAdListener. Load, show, click, close,
 * error and video completion each get their own task, and skips are ignored.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.RewardAdListener;
import com.kc.openset.listener.AdBatchListener;
import com.od.util.VideoAdCallback;

public class FullScreenCallback implements VideoAdCallback {
    public final AdManager adManager;
    public final Activity activity;
    public final String requestId;
    /**
     * The advertId from loadFullScreenAd. Tasks use it in reports and in the preference key slotId
     * + "_load".
     */
    public final String slotId;
    public final RewardAdListener rewardListener;
    public final AdBatchListener batchListener;

    public FullScreenCallback(AdManager adManager, Activity activity, RewardAdListener rewardListener, String requestId, String slotId, AdBatchListener batchListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.rewardListener = rewardListener;
        this.requestId = requestId;
        this.slotId = slotId;
        this.batchListener = batchListener;
    }

    @Override
    public void onAdClose() {
        activity.runOnUiThread(new FullScreenCloseTask(this));
    }

    @Override
    public void onAdError(int code, String message) {
        activity.runOnUiThread(new FullScreenErrorTask(this, code, message));
    }

    @Override
    public void onAdClick() {
        activity.runOnUiThread(new FullScreenClickTask(this));
    }

    @Override
    public void onAdShow() {
        activity.runOnUiThread(new FullScreenImpressionTask(this));
    }

    @Override
    public void onVideoComplete() {
        activity.runOnUiThread(new FullScreenVideoEndTask(this));
    }

    /**
     * A skip posts no task, so it is neither reported nor passed to the listener.
     */
    @Override
    public void onAdSkip() {

    }

    @Override
    public void onAdLoad() {
        activity.runOnUiThread(new FullScreenLoadedTask(this));
    }
}
