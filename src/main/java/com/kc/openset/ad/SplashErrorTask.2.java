package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.Logger;

public class SplashErrorTask implements Runnable {
    public final SplashCallback callback;
    public final int code;
    public final String message;

    public SplashErrorTask(SplashCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Order on error: error log report, then the listener, then the batch listener's onFailed.
        HttpUtil.reportErrorEvent("http://track.adnetwork.example/error/log", callback.activity, callback.appId, callback.posId, 0, AdManager.getChannel(callback.adManager), code + "");
        Logger.error("showSplashError", "code:" + "S" + code + "---message:" + message);
        // The listener's code is channel plus code. For example, "opendsp" and 404 give
        // "opendsp404".
        callback.listener.onAdReward(AdManager.getChannel(callback.adManager) + code, message);
        callback.batchListener.onFailed();
    }
}
