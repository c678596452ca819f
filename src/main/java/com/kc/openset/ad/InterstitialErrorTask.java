/*
 * Handles an interstitial error on the UI thread by reporting it, logging it, passing it to the
 * listener and moving the batch on.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.Logger;

public class InterstitialErrorTask implements Runnable {
    public final InterstitialCallback callback;
    public final int code;
    public final String message;

    public InterstitialErrorTask(InterstitialCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // Order on error: error log report, then the listener, then the batch listener's onNext.
        HttpUtil.reportErrorEvent("http://track.adnetwork.example/error/log", callback.activity, callback.requestId, callback.posId, 2, AdManager.getChannel(callback.adManager), code + "");
        // An int code of 40 is reported as "40" and logged under the tag "showInsertError" as
        // "code:S40---message:" followed by the message.
        Logger.error("showInsertError", "code:" + "S" + code + "---message:" + message);
        // With the default channel, the listener receives "opendsp40" for code 40.
        callback.listener.onAdError(AdManager.getChannel(callback.adManager) + code, message);
        callback.batchListener.onNext();
    }
}
