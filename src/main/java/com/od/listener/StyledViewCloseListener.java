package com.od.listener;

import android.view.View;
import android.view.ViewGroup;

import com.od.ad.AdController;
import com.od.util.ResponseBean;

/**
 * Close button of a native ad view: hides the view and takes it out of its parent, so a list
 * that binds it again keeps it closed, and tells the host.
 */
public class StyledViewCloseListener implements View.OnClickListener {
    public final AdController controller;
    public final ResponseBean.AdInfo item;
    public final View view;

    public StyledViewCloseListener(AdController controller, ResponseBean.AdInfo item, View view) {
        this.controller = controller;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        controller.listener.onAdClose(view);
    }
}
