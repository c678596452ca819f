/*
 * Receives the iFlytek banner SDK's callbacks for one load and hands each one to its own Runnable
 * task. The tasks read this object's public fields to send tracking reports and to call the host's
 * AdListener. IflytekAdManager.loadBannerAd builds one of these per load and passes itself in, so
 * BannerRequestSuccessTask can reach the banner that the manager stored.
 */
package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.AdListener;
import com.kc.openset.listener.AdBatchListener;

/**
 * banner广告加载监听回调
 */
public class BannerAdListener implements com.iflytek.voiceads.listener.BannerListener {
    /**
     * Banner callbacks are forwarded to the UI thread through runOnUiThread. a() and b() are
     * ignored. onAdLoaded() means the request succeeded, onAdExposure() an impression.
     */
    public final Activity activity;
    /**
     * Holds the apiToken given to loadBannerAd, not the SDK position id. It fills the same report
     * slot that the request report used, so every later banner report matches that request.
     */
    public final String positionId;
    public final String moduleId;
    public final AdListener listener;
    public final AdBatchListener batchListener;
    public final IflytekAdManager manager;


    public BannerAdListener(IflytekAdManager manager, Activity activity, String positionId, String moduleId, AdListener listener, AdBatchListener batchListener) {
        this.manager = manager;
        this.activity = activity;
        this.positionId = positionId;
        this.moduleId = moduleId;
        this.listener = listener;
        this.batchListener = batchListener;
    }

    @Override
    public void a() {

    }

    @Override
    public void onAdFailed(com.iflytek.voiceads.exception.AdException e) {
        activity.runOnUiThread(new BannerErrorTask(this, e));
    }

    @Override
    public void b() {

    }

    @Override
    public void onAdLoaded() {
        activity.runOnUiThread(new BannerRequestSuccessTask(this));
    }

    @Override
    public void onAdClick() {
        activity.runOnUiThread(new BannerClickTask(this));
    }

    @Override
    public void onAdClose() {
        activity.runOnUiThread(new BannerCloseTask(this));
    }

    @Override
    public void onAdExposure() {
        activity.runOnUiThread(new BannerImpressionTask(this));
    }
}
