package com.od.ad.view;

import android.view.View;

import com.od.banner.ODWebViewActivity;

/**
 * Back button of the landing page: the same as the system back.
 */
public class BackClickListener implements View.OnClickListener {
    public final ODWebViewActivity activity;

    public BackClickListener(ODWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
