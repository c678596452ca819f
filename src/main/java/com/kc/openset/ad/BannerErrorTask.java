package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.Logger;

/**
 * Reports and logs the SDK error code with type 1. It passes the code with the prefix "xf" to the
 * host, then calls batchListener.onFail last.
 */
public class BannerErrorTask implements Runnable {

    public final BannerAdListener owner;
    public final com.iflytek.voiceads.d.a e;

    public BannerErrorTask(BannerAdListener owner, com.iflytek.voiceads.d.a e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        HttpUtil.reportErrorEvent("http://track.adserver.example/error/log", owner.activity, owner.positionId, owner.moduleId, 1, "xuefei", ""+e.a());
        Logger.error("showBannerError","code:XF"+e.a()+"---message:XF"+e.getMessage());
        owner.listener.onAdError("xf"+e.a(), e.getMessage());
        owner.batchListener.onFail();
    }

}
