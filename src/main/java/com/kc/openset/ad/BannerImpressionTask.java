package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

/**
 * Reports a banner impression with type 1, then calls the host's onAdShow.
 */
public class BannerImpressionTask implements Runnable {

    public final BannerAdListener owner;

    public BannerImpressionTask(BannerAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adserver.example/track/event/imp", owner.activity, owner.positionId, owner.moduleId, 1, "xuefei");
        owner.listener.onAdShow();
    }

}
