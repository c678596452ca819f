package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

/**
 * Reports a banner click with type 1, then calls the host's onAdClicked.
 */
public class BannerClickTask implements Runnable {

    public final BannerAdListener owner;

    public BannerClickTask(BannerAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adserver.example/track/event/click", owner.activity, owner.positionId, owner.moduleId, 1, "xuefei");
        owner.listener.onAdClicked();
    }

}
