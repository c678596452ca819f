package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.Logger;

/**
 * Reports and logs the SDK error code with type 1. It passes the code with the prefix "xf" to the
 * host, then calls batchListener.onNext last.
 */
public class BannerErrorTask implements Runnable {

    public final BannerAdListener owner;
    public final com.iflytek.voiceads.exception.AdException e;
    public final BannerCallback callback;
    public final int code;
    public final String message;

    public BannerErrorTask(BannerAdListener owner, com.iflytek.voiceads.exception.AdException e) {
        this.owner = owner;
        this.e = e;
        this.callback = null;
        this.code = 0;
        this.message = null;
    }

    public BannerErrorTask(BannerCallback callback, int code, String message) {
        this.owner = null;
        this.e = null;
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (callback != null) {
            // Order on error: error log report, then the listener, then the batch listener's onNext.
            HttpUtil.reportErrorEvent("http://track.adnetwork.example/error/log", callback.activity, callback.requestId, callback.posId, 1, AdManager.getChannel(callback.adManager), code + "");
            Logger.error("showBannerError", "code:" + "S" + code + "---message:" + message);
            // The listener's code is channel plus code, so "opendsp" and 7 give "opendsp7".
            callback.listener.onAdError(AdManager.getChannel(callback.adManager) + code, message);
            callback.batchListener.onNext();
            return;
        }
        HttpUtil.reportErrorEvent("http://track.adserver.example/error/log", owner.activity, owner.positionId, owner.moduleId, 1, "xuefei", ""+e.getErrorCode());
        Logger.error("showBannerError","code:XF"+e.getErrorCode()+"---message:XF"+e.getMessage());
        owner.listener.onAdError("xf"+e.getErrorCode(), e.getMessage());
        owner.batchListener.onNext();
    }

}
