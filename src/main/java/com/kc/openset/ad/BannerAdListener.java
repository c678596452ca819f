package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.AdListener;
import com.kc.openset.listener.AdBatchListener;

/**
 * banner广告加载监听回调
 */
public class BannerAdListener implements com.iflytek.voiceads.l.b {
    /**
     * Banner callbacks are forwarded to the UI thread through runOnUiThread. a() and b() are
     * ignored. c() means the request succeeded, d() a click, e() a close and f() an impression.
     */
    public final Activity activity;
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
    public void a(com.iflytek.voiceads.exception.AdException e) {
        activity.runOnUiThread(new BannerErrorTask(this, e));
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {
        activity.runOnUiThread(new BannerRequestSuccessTask(this));
    }

    @Override
    public void d() {
        activity.runOnUiThread(new BannerClickTask(this));
    }

    @Override
    public void e() {
        activity.runOnUiThread(new BannerCloseTask(this));
    }

    @Override
    public void f() {
        activity.runOnUiThread(new BannerImpressionTask(this));
    }
}
