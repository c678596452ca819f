package com.od.util;

/**
 * Events of a splash, banner or interstitial ad. onLoaded tells that the ad view is in its
 * container; listeners that report loading at show time leave it as it is.
 */
public interface AdCallback {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdError(int code, String message);

    default void onLoaded() {
    }
}
