/*
 * Relays splash events from the controller to the activity's UI thread. Each of the four callbacks
 * wraps itself, plus the code and message for errors, in a task posted with runOnUiThread. The
 * task reads requestId, posId, the manager and the listeners from the public final fields.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.AdListener;
import com.kc.openset.listener.AdBatchListener;
import com.od.util.AdCallback;

public class SplashCallback implements AdCallback {
    public final AdManager adManager;
    public final Activity activity;
    public final String requestId;
    /**
     * Holds the advertId passed to loadSplashAd, not the adKey the controller loaded.
     */
    public final String posId;
    public final AdListener listener;
    public final AdBatchListener batchListener;

    public SplashCallback(AdManager adManager, Activity activity, String requestId, String posId, AdListener listener, AdBatchListener batchListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.requestId = requestId;
        this.posId = posId;
        this.listener = listener;
        this.batchListener = batchListener;
    }

    @Override
    public void onAdClose() {
        activity.runOnUiThread(new SplashCloseTask(this));
    }

    @Override
    public void onAdError(int code, String message) {
        activity.runOnUiThread(new SplashErrorTask(this, code, message));
    }

    @Override
    public void onAdClick() {
        activity.runOnUiThread(new SplashClickTask(this));
    }

    @Override
    public void onAdShow() {
        activity.runOnUiThread(new SplashImpressionTask(this));
    }
}
