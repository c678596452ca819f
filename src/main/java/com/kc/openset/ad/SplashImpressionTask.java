/*
 * Built from either a SplashAdListener or a SplashCallback, and each constructor leaves the other
 * field null, so run() picks its path by testing callback.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

/**
 * Reports a splash impression with type 0, then tells the host the ad is shown through onAdLoaded.
 */
public class SplashImpressionTask implements Runnable {

    public final SplashAdListener owner;
    public final SplashCallback callback;

    public SplashImpressionTask(SplashAdListener owner) {
        this.owner = owner;
        this.callback = null;
    }

    public SplashImpressionTask(SplashCallback callback) {
        this.owner = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback path sends both request_success and imp before onAdLoaded. The listener
        // path sends only imp, since SplashRequestSuccessTask already reports request_success when
        // the SDK reports a load.
        if (callback != null) {
            HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request_success", callback.activity, callback.requestId, callback.posId, 0, AdManager.getChannel(callback.adManager));
            HttpUtil.reportEvent("http://track.adnetwork.example/track/event/imp", callback.activity, callback.requestId, callback.posId, 0, AdManager.getChannel(callback.adManager));
            callback.listener.onAdLoaded();
            return;
        }
        HttpUtil.reportEvent("http://track.adserver.example/track/event/imp", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei");
        owner.listener.onAdLoaded();
    }

}
