package com.kc.openset.ad;

import android.app.Activity;

import com.kc.openset.RewardAdListener;
import com.kc.openset.listener.AdBatchListener;

/**
 * Stand-in for the sigmob network's adapter (its SDK is served by no registry): every load
 * answers "no fill" through the batch listener, so the sequence goes on to its next entry.
 */
public class SigmobAdPlatform {
    public static SigmobAdPlatform instance;

    public static SigmobAdPlatform getInstance() {
        if (instance == null) {
            instance = new SigmobAdPlatform();
        }
        return instance;
    }

    public SigmobAdPlatform setUserId(String userId) {
        return this;
    }

    public void loadRewardAd(Activity activity, boolean closeEnabled, String requestId, String adKey, String advertId, RewardAdListener listener, AdBatchListener batchListener) {
        batchListener.onNext();
    }

    public void showReward(Activity activity) {
    }

    public void release() {
    }
}
