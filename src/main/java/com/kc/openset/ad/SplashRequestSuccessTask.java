/*
 * Runs on the UI thread after the splash SDK reports a load. It reports request_success with type
 * 0, then shows the manager's current splash ad inside the listener's container.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class SplashRequestSuccessTask implements Runnable {

    public final SplashAdListener owner;

    public SplashRequestSuccessTask(SplashAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adserver.example/track/event/request_success", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei");
        owner.manager.getSplashAd().showAd(owner.container);
    }

}
