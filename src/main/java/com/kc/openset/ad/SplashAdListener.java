/*
 * Receives the iFlytek splash SDK's callbacks for one load and runs a matching task for each one
 * on the activity's UI thread. The tasks read these public fields to send tracking reports and
 * call the host. A load success leads to SplashRequestSuccessTask, which shows the splash stored
 * on manager inside container. For that reason both must be the ones given to loadSplashAd.
 */
package com.kc.openset.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.kc.openset.AdListener;
import com.kc.openset.listener.AdBatchListener;

public class SplashAdListener implements com.iflytek.voiceads.listener.SplashListener {

    public final Activity activity;
    public final String positionId;
    public final String moduleId;
    public final AdListener listener;
    /**
     * The ViewGroup the splash is shown in once the SDK reports a successful load.
     */
    public final ViewGroup container;
    public final AdBatchListener batchListener;
    public final IflytekAdManager manager;

    public SplashAdListener(IflytekAdManager manager, Activity activity, String positionId, String moduleId, AdListener listener, ViewGroup container, AdBatchListener batchListener) {
        this.manager = manager;
        this.activity = activity;
        this.positionId = positionId;
        this.moduleId = moduleId;
        this.listener = listener;
        this.container = container;
        this.batchListener = batchListener;
    }

    /**
     * Left empty, like b(), so these two SDK callbacks have no effect here.
     */
    @Override
    public void a() {
    }

    @Override
    public void onAdFailed(com.iflytek.voiceads.exception.AdException e) {
        activity.runOnUiThread(new SplashErrorTask(this, e));
    }

    @Override
    public void b() {

    }

    @Override
    public void onAdExposure() {
        activity.runOnUiThread(new SplashImpressionTask(this));
    }

    /**
     * Both onAdSkip() and onCountDownEnd() report a close and call onAdClosed, so either one ends
     * the splash for the host.
     */
    @Override
    public void onAdSkip() {
        activity.runOnUiThread(new SplashCloseTask(this));
    }

    @Override
    public void onAdClick() {
        activity.runOnUiThread(new SplashClickTask(this));
    }

    @Override
    public void onCountDownEnd() {
        activity.runOnUiThread(new SplashDismissTask(this));
    }

    @Override
    public void onAdLoaded() {
        activity.runOnUiThread(new SplashRequestSuccessTask(this));
    }

}
