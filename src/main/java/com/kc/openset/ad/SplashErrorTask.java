package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.Logger;

/**
 * Reports and logs the SDK error code. It passes the code with the prefix "xf" to the host, then
 * calls batchListener.onFail last.
 */
public class SplashErrorTask implements Runnable {

    public final SplashAdListener owner;
    public final com.iflytek.voiceads.d.a e;

    public SplashErrorTask(SplashAdListener owner, com.iflytek.voiceads.d.a e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        // The raw error code is sent as a string with type 0.
        HttpUtil.reportErrorEvent("http://track.adserver.example/error/log", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei", ""+e.a());
        Logger.error("showSplashError","code:XF"+e.a()+"---message:XF"+e.getMessage());
        owner.listener.onAdError("xf"+e.a(), e.getMessage());
        owner.batchListener.onFail();
    }

}
