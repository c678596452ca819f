package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.Logger;

public class BannerErrorTask implements Runnable {
    public final BannerCallback callback;
    public final int code;
    public final String message;

    public BannerErrorTask(BannerCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Order on error: error log report, then the listener, then the batch listener's onFailed.
        HttpUtil.reportErrorEvent("http://track.adnetwork.example/error/log", callback.activity, callback.appId, callback.posId, 1, AdManager.getChannel(callback.adManager), code + "");
        Logger.error("showBannerError", "code:" + "S" + code + "---message:" + message);
        // The listener's code is channel plus code, so "opendsp" and 7 give "opendsp7".
        callback.listener.onAdReward(AdManager.getChannel(callback.adManager) + code, message);
        callback.batchListener.onFailed();
    }
}
