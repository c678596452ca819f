package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

/**
 * Reports a splash close with type 0, then calls the host's onAdClosed.
 */
public class SplashCloseTask implements Runnable {

    public final SplashAdListener owner;

    public SplashCloseTask(SplashAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adserver.example/track/event/close", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei");
        owner.listener.onAdClosed();
    }

}
