/*
 * Reports an impression under type code 5 for each view the controller shows, with no per-view
 * de-duplication, then passes that view to onShow.
 */
package com.kc.openset.ad;

import android.view.View;

import com.kc.openset.common.HttpUtil;

public class InformationImpressionTask implements Runnable {
    public final InformationCallback callback;
    public final View view;

    public InformationImpressionTask(InformationCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/imp", callback.activity, callback.requestId, callback.posId, 5, AdManager.getChannel(callback.adManager));
        callback.loadListener.onShow(view);
    }
}
