/*
 * Reports a banner click with type 1, then calls the host's onAdClicked. It can be built from a
 * BannerAdListener or a BannerCallback, and each constructor leaves the other field null. The
 * callback path reports to the ad network host with the channel from AdManager.getChannel. The
 * listener path reports to the ad server host with a fixed channel.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class BannerClickTask implements Runnable {

    public final BannerAdListener owner;
    public final BannerCallback callback;

    public BannerClickTask(BannerAdListener owner) {
        this.owner = owner;
        this.callback = null;
    }

    public BannerClickTask(BannerCallback callback) {
        this.owner = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            HttpUtil.reportEvent("http://track.adnetwork.example/track/event/click", callback.activity, callback.requestId, callback.posId, 1, AdManager.getChannel(callback.adManager));
            callback.listener.onAdClicked();
            return;
        }
        HttpUtil.reportEvent("http://track.adserver.example/track/event/click", owner.activity, owner.positionId, owner.moduleId, 1, "xuefei");
        owner.listener.onAdClicked();
    }

}
