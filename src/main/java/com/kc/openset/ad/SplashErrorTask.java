package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.Logger;

/**
 * Reports and logs the SDK error code. It passes the code with the prefix "xf" to the host, then
 * calls batchListener.onNext last.
 */
public class SplashErrorTask implements Runnable {

    public final SplashAdListener owner;
    public final com.iflytek.voiceads.exception.AdException e;
    public final SplashCallback callback;
    public final int code;
    public final String message;

    public SplashErrorTask(SplashAdListener owner, com.iflytek.voiceads.exception.AdException e) {
        this.owner = owner;
        this.e = e;
        this.callback = null;
        this.code = 0;
        this.message = null;
    }

    public SplashErrorTask(SplashCallback callback, int code, String message) {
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
            HttpUtil.reportErrorEvent("http://track.adnetwork.example/error/log", callback.activity, callback.requestId, callback.posId, 0, AdManager.getChannel(callback.adManager), code + "");
            Logger.error("showSplashError", "code:" + "S" + code + "---message:" + message);
            // The listener's code is channel plus code. For example, "opendsp" and 404 give
            // "opendsp404".
            callback.listener.onAdError(AdManager.getChannel(callback.adManager) + code, message);
            callback.batchListener.onNext();
            return;
        }
        // The raw error code is sent as a string with type 0.
        HttpUtil.reportErrorEvent("http://track.adserver.example/error/log", owner.activity, owner.positionId, owner.moduleId, 0, "xuefei", ""+e.getErrorCode());
        Logger.error("showSplashError","code:XF"+e.getErrorCode()+"---message:XF"+e.getMessage());
        owner.listener.onAdError("xf"+e.getErrorCode(), e.getMessage());
        owner.batchListener.onNext();
    }

}
