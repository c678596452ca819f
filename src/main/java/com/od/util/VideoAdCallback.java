package com.od.util;

/**
 * Events of a reward or full-screen video ad.
 */
public interface VideoAdCallback extends AdCallback {
    void onAdLoad();

    void onVideoComplete();

    void onAdSkip();
}
