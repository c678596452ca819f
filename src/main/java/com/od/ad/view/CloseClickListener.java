/*
 * Removes the ad's root view from whatever ViewGroup holds it at that moment, then calls the
 * listener's onAdClose. The view to remove is the one passed to the constructor, not the tapped
 * close button.
 */
package com.od.ad.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.od.util.AdCallback;
import com.od.util.ResponseBean;

/**
 * Close button of an ad: takes view out of its container and tells the listener.
 */
public class CloseClickListener implements View.OnClickListener {
    public final AdPresenter presenter;
    public final Context context;
    public final AdCallback listener;
    public final ResponseBean.AdInfo adInfo;
    public final View view;

    public CloseClickListener(AdPresenter presenter, Context context, AdCallback listener, ResponseBean.AdInfo adInfo, View view) {
        this.presenter = presenter;
        this.context = context;
        this.listener = listener;
        this.adInfo = adInfo;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A view that is already detached has no parent, so a second tap skips the removal but
        // still calls onAdClose.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener.onAdClose();
    }
}
