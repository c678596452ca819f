/*
 * Relays native list ad events onto the activity's UI thread as tasks that report under type code
 * 5. Each event carries the affected View, or the list of views on load. The load task tags each
 * view with its index before the app sees the list. The click task uses that tag to report at most
 * one click per view and request.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.View;

import com.kc.openset.AdLoadListener;
import com.kc.openset.listener.AdBatchListener;
import com.od.util.NativeAdCallback;

import java.util.List;

public class InformationCallback implements NativeAdCallback {
    public final AdManager adManager;
    public final Activity activity;
    public final String requestId;
    public final String posId;
    public final AdLoadListener loadListener;
    public final AdBatchListener batchListener;

    public InformationCallback(AdManager adManager, Activity activity, String requestId, String posId, AdLoadListener loadListener, AdBatchListener batchListener) {
        this.adManager = adManager;
        this.activity = activity;
        this.requestId = requestId;
        this.posId = posId;
        this.loadListener = loadListener;
        this.batchListener = batchListener;
    }

    @Override
    public void onAdShow(View view) {
        activity.runOnUiThread(new InformationImpressionTask(this, view));
    }

    /**
     * Unlike the other callbacks, the error code arrives as a String, and it is passed on as it
     * is.
     */
    @Override
    public void onAdError(String code, String message) {
        activity.runOnUiThread(new InformationErrorTask(this, code, message));
    }

    @Override
    public void onAdLoad(List<View> views) {
        activity.runOnUiThread(new InformationLoadedTask(this, views));
    }

    @Override
    public void onAdClick(View view) {
        activity.runOnUiThread(new InformationClickTask(this, view));
    }

    @Override
    public void onAdClose(View view) {
        activity.runOnUiThread(new InformationCloseTask(this, view));
    }
}
