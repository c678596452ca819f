package com.kc.openset.ad;

import android.view.View;

import com.kc.openset.common.HttpUtil;

import java.util.List;

public class InformationLoadedTask implements Runnable {
    public final InformationCallback callback;
    public final List<View> views;

    public InformationLoadedTask(InformationCallback callback, List<View> views) {
        this.callback = callback;
        this.views = views;
    }

    @Override
    public void run() {
        HttpUtil.reportEvent("http://track.adnetwork.example/track/event/request_success", callback.activity, callback.requestId, callback.posId, 5, AdManager.getChannel(callback.adManager));

        // Tag each view with its index so clicks can be de-duplicated per view
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            // Tags must be set before onLoad, because click tasks read them with getTag. An
            // untagged view would throw there.
            view.setTag(i + "");
        }
        callback.loadListener.onLoad(views);
    }
}
