/*
 * Reports a splash click with type 0, then calls the host's onAdClicked. It takes either a
 * SplashAdListener or a SplashCallback and leaves the other field null. The callback path reports
 * to the network host with the channel from AdManager.getChannel. The listener path reports to the
 * ad server host with a fixed channel.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class SplashClickTask implements Runnable {

    public final SplashAdListener owner;
    public final SplashCallback callback;

    public SplashClickTask(SplashAdListener owner) {
        this.owner = owner;
        this.callback = null;
    }

    public SplashClickTask(SplashCallback callback) {
        this.owner = null;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            HttpUtil.reportEvent("http://track.adnetwork.example/track/event/click", callback.activity, callback.requestId, callback.posId, 0, AdManager.getChannel(callback.adManager));
            callback.listener.onAdClicked();
            return;
        }
        HttpUtil.reportEvent("http://track.adserver.example/track/event/click", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei");
        owner.listener.onAdClicked();
    }

}
