package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

/**
 * Reports a splash click with type 0, then calls the host's onAdClicked.
 */
public class SplashClickTask implements Runnable {

    public final SplashAdListener owner;

    public SplashClickTask(SplashAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adserver.example/track/event/click", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei");
        owner.listener.onAdClicked();
    }

}
