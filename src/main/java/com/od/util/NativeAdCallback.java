package com.od.util;

import android.view.View;

import java.util.List;

/**
 * Events of native ads: the loaded views, then show, click and close of each view.
 */
public interface NativeAdCallback {
    void onAdLoad(List<View> views);

    void onAdShow(View view);

    void onAdClick(View view);

    void onAdClose(View view);

    void onAdError(String code, String message);
}
