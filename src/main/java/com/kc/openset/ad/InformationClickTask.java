/*
 * Handles a click on one native ad view. The report under type code 5 is sent at most once per
 * request and view, but the listener's onClick runs on every click.
 */
package com.kc.openset.ad;

import android.view.View;

import com.kc.openset.common.HttpUtil;
import com.kc.openset.helper.PrefsUtil;

public class InformationClickTask implements Runnable {
    public final InformationCallback callback;
    public final View view;

    public InformationClickTask(InformationCallback callback, View view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        // Only the first click on each ad view is reported
        if (PrefsUtil.getString(callback.activity, callback.requestId + view.getTag().toString()).equals("")) {
            PrefsUtil.putString(callback.activity, callback.requestId + view.getTag().toString(), "aa");
            HttpUtil.reportEvent("http://track.adnetwork.example/track/event/click", callback.activity, callback.requestId, callback.posId, 5, AdManager.getChannel(callback.adManager));
        }
        callback.loadListener.onClick(view);
    }
}
