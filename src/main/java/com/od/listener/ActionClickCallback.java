package com.od.listener;

import android.app.Activity;
import android.view.View;

import com.od.ad.AdController;
import com.od.core.EventReporter;
import com.od.manager.AdManager;
import com.od.util.ResponseBean;

/**
 * Click of a native ad with action type 2: reports the click once and tells the host; its landing
 * page tells onClose when it is left.
 */
public class ActionClickCallback {
    public final AdController controller;
    public final Activity activity;
    public final ResponseBean.AdInfo item;
    public final View view;

    public ActionClickCallback(AdController controller, Activity activity, ResponseBean.AdInfo item, View view) {
        this.controller = controller;
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    public void onClick() {
        EventReporter.getInstance().reportOnce(item, "click");
        controller.listener.onAdClick(view);
    }

    public void onClose() {
        AdManager.getInstance().listener = null;
    }
}
