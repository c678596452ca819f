/*
 * Host hooks for closing the list and receiving the reward digest; onShare is optional and does
 * nothing unless overridden.
 */
package com.kc.openset.ydnews;

import android.app.Activity;

/**
 * 资讯页事件回调
 */
public abstract class YdNewsCallback {
    public abstract void onClose();

    public abstract void onRewardResult(String billId);

    public void onShare(Activity activity, String title, String url, String thumb){

    }
}
