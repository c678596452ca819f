package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.AdListener;
import com.kc.openset.RewardAdListener;
import com.kc.openset.listener.AdBatchListener;

/**
 * Stand-in for the guangdiantong network's adapter (its SDK is served by no registry): every load
 * answers "no fill" through the batch listener, so the sequence goes on to its next entry.
 */
public class GdtAdPlatform {
    public static GdtAdPlatform instance;

    public static GdtAdPlatform getInstance() {
        if (instance == null) {
            instance = new GdtAdPlatform();
        }
        return instance;
    }

    public GdtAdPlatform setUserId(String userId) {
        return this;
    }

    public void loadInterstitialAd(Activity activity, String advertId, String requestId, String adKey, AdListener listener, AdBatchListener batchListener) {
        batchListener.onNext();
    }

    public void loadRewardAd(Activity activity, boolean closeEnabled, String requestId, String adKey, String advertId, RewardAdListener listener, AdBatchListener batchListener) {
        batchListener.onNext();
    }

    public void loadRewardAdV2(Activity activity, boolean closeEnabled, String requestId, String adKey, String advertId, RewardAdListener listener, AdBatchListener batchListener) {
        batchListener.onNext();
    }

    public void showReward(Activity activity) {
    }

    public void release() {
    }
}
