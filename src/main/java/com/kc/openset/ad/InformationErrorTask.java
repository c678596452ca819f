/*
 * Handles a native ad error on the UI thread by reporting it, logging it, passing it to the load
 * listener and moving the batch on.
 */
package com.kc.openset.ad;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.Logger;

public class InformationErrorTask implements Runnable {
    public final InformationCallback callback;
    public final String code;
    public final String message;

    public InformationErrorTask(InformationCallback callback, String code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // code is already a String here. Order: error log report, then the listener, then
        // onNext.
        HttpUtil.reportErrorEvent("http://track.adnetwork.example/error/log", callback.activity, callback.requestId, callback.posId, 5, AdManager.getChannel(callback.adManager), code + "");
        // A code of "40" is logged as "code:S40--message:" followed by the message, with two
        // dashes here. Under the default channel the listener gets "opendsp40".
        Logger.error("showInformationError", "code:" + "S" + code + "--message:" + message);
        callback.loadListener.onError(AdManager.getChannel(callback.adManager) + code, message);
        callback.batchListener.onNext();
    }
}
