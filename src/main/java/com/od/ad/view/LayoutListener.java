/*
 * Registered on the banner view's tree observer, it checks on each layout pass whether any part of
 * the banner is visible. On the first visible pass it posts message 3 carrying the ad to the
 * controller's handler with a one-second delay, calls onAdShow and unregisters itself.
 */
package com.od.ad.view;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewTreeObserver;

import com.od.banner.BannerController;
import com.od.util.ResponseBean;

/**
 * Once the banner is laid out on screen: tells the listener and posts its show report a second
 * later.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BannerController bannerController;
    public final ResponseBean.AdInfo adInfo;

    public LayoutListener(BannerController bannerController, ResponseBean.AdInfo adInfo) {
        this.bannerController = bannerController;
        this.adInfo = adInfo;
    }

    @Override
    public void onGlobalLayout() {
        // While nothing is visible, the listener stays registered and checks again on the next
        // layout pass.
        if (bannerController.bannerView.getLocalVisibleRect(new Rect())) {
            Message message = new Message();
            message.what = 3;
            message.obj = adInfo;
            bannerController.handler.sendMessageDelayed(message, 1000);
            bannerController.loadListener.onAdShow();
            bannerController.bannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
