/*
 * Reports a banner close with type 1, then calls the host's onAdClosed. It takes either a
 * BannerAdListener or a BannerCallback and nulls the other field. The callback path uses the
 * network host with the channel from AdManager.getChannel. The listener path uses the ad server
 * host with a fixed channel.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class BannerCloseTask implements Runnable {

    public final BannerAdListener owner;
    public final BannerCallback callback;

    public BannerCloseTask(BannerAdListener owner) {
        this.owner = owner;
        this.callback = null;
    }

    public BannerCloseTask(BannerCallback callback) {
        this.owner = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            HttpUtil.reportEvent("http://track.adnetwork.example/track/event/close", callback.activity, callback.requestId, callback.posId, 1, AdManager.getChannel(callback.adManager));
            callback.listener.onAdClosed();
            return;
        }
        HttpUtil.reportEvent("http://track.adserver.example/track/event/close", owner.activity, owner.positionId, owner.moduleId, 1, "xuefei");
        owner.listener.onAdClosed();
    }

}
