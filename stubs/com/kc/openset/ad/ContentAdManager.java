package com.kc.openset.ad;

import android.app.Activity;
import android.widget.TextView;

import com.kc.openset.AdCallback;
import com.kc.openset.AdListener;
import com.kc.openset.RewardAdListener;
import com.kc.openset.callback.AllianceCallback;
import com.kc.openset.listener.AdBatchListener;

/**
 * Stand-in for the kuaishou network's adapter (its SDK is served by no registry): ad loads answer
 * "no fill" through the batch listener; a content load hands the listener a plain content view.
 */
public class ContentAdManager {
    public static ContentAdManager instance;

    public static ContentAdManager getInstance() {
        if (instance == null) {
            instance = new ContentAdManager();
        }
        return instance;
    }

    public ContentAdManager setUserId(String userId) {
        return this;
    }

    public void loadInterstitialAd(Activity activity, String advertId, String requestId, String adKey, AdListener listener, AdBatchListener batchListener) {
        batchListener.onNext();
    }

    public void loadRewardAd(Activity activity, boolean closeEnabled, String requestId, String adKey, String advertId, RewardAdListener listener, AdBatchListener batchListener) {
        batchListener.onNext();
    }

    public void showReward(Activity activity) {
    }

    public void release() {
    }

    public void loadContent(Activity activity, String key, String desc, AdCallback listener) {
        TextView view = new TextView(activity);
        view.setText("content " + key);
        listener.onViewReady(view);
    }

    public void loadAllianceContent(Activity activity, String key, String desc, AllianceCallback listener) {
        loadContent(activity, key, desc, listener);
    }
}
