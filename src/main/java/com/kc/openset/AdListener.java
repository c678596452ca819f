package com.kc.openset;

import java.io.Serializable;

/**
 * Banner, splash and interstitial callbacks. Error codes include S70001, S70002, S70070, S71000
 * and "S" plus the server code.
 */
public interface AdListener extends Serializable {
    void onAdLoaded();

    void onAdError(String code, String message);

    void onAdClosed();

    void onAdReward(String rewardId, String sdkOrderId);

    void onAdClicked();
}
