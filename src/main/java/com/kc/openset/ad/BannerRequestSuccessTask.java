package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;

/**
 * Reports the successful request with type 1, then calls the stored banner's showAd(). This needs
 * loadBannerAd to have run first.
 */
public class BannerRequestSuccessTask implements Runnable {

    public final BannerAdListener owner;

    public BannerRequestSuccessTask(BannerAdListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adserver.example/track/event/request_success", owner.activity, owner.positionId, owner.moduleId, 1, "xuefei");
        owner.manager.getBannerAd().showAd();
    }

}
