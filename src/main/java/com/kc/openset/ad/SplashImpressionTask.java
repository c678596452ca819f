package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

/**
 * Reports a splash impression with type 0, then tells the host the ad is shown.
 */
public class SplashImpressionTask implements Runnable {

    public final SplashAdListener owner;

    public SplashImpressionTask(SplashAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adserver.example/track/event/imp", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei");
        owner.listener.onAdShow();
    }

}
