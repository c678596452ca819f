/*
 * Turns a tap on an ad view into three steps, in this order. It starts the landing page activity
 * with the ad's action url as the extra "url", reports the click through EventReporter, which
 * sends it to the server only the first time for this ad, and then calls the listener's onAdClick.
 */
package com.od.ad.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.od.banner.ODWebViewActivity;
import com.od.core.EventReporter;
import com.od.util.AdCallback;
import com.od.util.ResponseBean;

/**
 * Click on an ad image: opens its landing page, reports the click once and tells the listener.
 */
public class ClickListener implements View.OnClickListener {
    public final AdPresenter presenter;
    public final Context context;
    public final AdCallback listener;
    public final ResponseBean.AdInfo adInfo;

    public ClickListener(AdPresenter presenter, Context context, AdCallback listener, ResponseBean.AdInfo adInfo) {
        this.presenter = presenter;
        this.context = context;
        this.listener = listener;
        this.adInfo = adInfo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ODWebViewActivity.class);
        intent.putExtra("url", adInfo.getAction().getUrl());
        context.startActivity(intent);
        EventReporter.getInstance().reportOnce(adInfo, "click");
        listener.onAdClick();
    }
}
