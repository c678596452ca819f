/*
 * Built from either a BannerAdListener or a BannerCallback, and each constructor leaves the other
 * field null, so run() picks its path by testing callback.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

/**
 * Reports a banner impression with type 1, then tells the host through onAdLoaded.
 */
public class BannerImpressionTask implements Runnable {

    public final BannerAdListener owner;
    public final BannerCallback callback;

    public BannerImpressionTask(BannerAdListener owner) {
        this.owner = owner;
        this.callback = null;
    }

    public BannerImpressionTask(BannerCallback callback) {
        this.owner = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback path sends both request_success and imp before onAdLoaded. The listener
        // path sends only imp, since BannerRequestSuccessTask already reports request_success when
        // the SDK calls onAdLoaded.
        if (callback != null) {
            HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request_success", callback.activity, callback.requestId, callback.posId, 1, AdManager.getChannel(callback.adManager));
            HttpUtil.reportEvent("http://track.adnetwork.example/track/event/imp", callback.activity, callback.requestId, callback.posId, 1, AdManager.getChannel(callback.adManager));
            callback.listener.onAdLoaded();
            return;
        }
        HttpUtil.reportEvent("http://track.adserver.example/track/event/imp", owner.activity, owner.positionId, owner.moduleId, 1, "xuefei");
        owner.listener.onAdLoaded();
    }

}
