/*
 * Runs when the splash countdown ends and repeats the listener path of SplashCloseTask: it reports
 * a close with type 0, then calls onAdClosed.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

public class SplashDismissTask implements Runnable {

    public final SplashAdListener owner;

    public SplashDismissTask(SplashAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adserver.example/track/event/close", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei");
        owner.listener.onAdClosed();
    }

}
