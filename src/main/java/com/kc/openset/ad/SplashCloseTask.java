/*
 * Reports a splash close with type 0, then calls the host's onAdClosed. It takes either a
 * SplashAdListener or a SplashCallback and nulls the other field. The callback path uses the
 * network host and AdManager.getChannel. The listener path uses the ad server host with a fixed
 * channel.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class SplashCloseTask implements Runnable {

    public final SplashAdListener owner;
    public final SplashCallback callback;

    public SplashCloseTask(SplashAdListener owner) {
        this.owner = owner;
        this.callback = null;
    }

    public SplashCloseTask(SplashCallback callback) {
        this.owner = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            HttpUtil.reportEvent("http://track.adnetwork.example/track/event/close", callback.activity, callback.requestId, callback.posId, 0, AdManager.getChannel(callback.adManager));
            callback.listener.onAdClosed();
            return;
        }
        HttpUtil.reportEvent("http://track.adserver.example/track/event/close", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei");
        owner.listener.onAdClosed();
    }

}
