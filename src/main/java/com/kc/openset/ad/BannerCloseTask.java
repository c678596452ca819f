package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

/**
 * Reports a banner close with type 1, then calls the host's onAdClosed.
 */
public class BannerCloseTask implements Runnable {

    public final BannerAdListener owner;

    public BannerCloseTask(BannerAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adserver.example/track/event/close", owner.activity, owner.positionId, owner.moduleId, 1, "xuefei");
        owner.listener.onAdClosed();
    }

}
