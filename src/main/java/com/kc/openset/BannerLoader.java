/*
 * Starts with loadBanner, which stores the container and listener that every later platform load
 * reads. It then calls requestSequence, and each step of the walk comes back to loadEntry.
 * batchListener is passed to each platform, so a platform that cannot fill asks for the next
 * entry.
 */
package com.kc.openset;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kc.openset.ad.AdManager;
import com.kc.openset.ad.IflytekAdManager;
import com.kc.openset.common.SdkConfig;

/**
 * Banner loader with the same sequence walk as the interstitial one. opendsp and xuefei entries
 * fill the container; entries of other platforms are skipped, as they have no banner here.
 */
public class BannerLoader extends SequenceLoader {
    /**
     * Shared through getInstance; each loadBanner overwrites container and listener, so a new load
     * replaces the previous one's targets.
     */
    public static BannerLoader instance = null;
    public ViewGroup container;
    public AdListener listener;

    public static BannerLoader getInstance() {
        if (instance == null) {
            instance = new BannerLoader();
        }
        return instance;
    }

    public void loadBanner(Activity activity, String advertId, ViewGroup container, AdListener adListener) {
        this.listener = adListener;
        this.container = container;
        // Event type 1 for banners.
        requestSequence(activity, advertId, 1, "调用banner广告:");
    }

    @Override
    public boolean hasListener() {
        return listener != null;
    }

    @Override
    public void onError(String code, String message) {
        listener.onAdError(code, message);
    }

    @Override
    public boolean loadEntry(String adPlatform, String adKey) {
        if (TextUtils.isEmpty(adKey)) {
            return false;
        }
        // Returning false makes loadNextAd try the next entry, e.g. with debug off an opendsp
        // entry followed by a xuefei entry goes straight to xuefei.
        switch (adPlatform) {
            case "opendsp":
                if (SdkConfig.debug) {
                    loadOpenDsp(adKey, "opendsp");
                    return true;
                }
                return false;
            case "xuefei":
                IflytekAdManager.getInstance().loadBannerAd(activity, advertId, requestId, adKey, container, listener, batchListener);
                return true;
        }
        return false;
    }

    @Override
    public void loadFallback() {
        // Reached once per sequence, only after every entry was skipped and the server sent
        // full_padding 1; the opendsp manager is used in channel "fp".
        loadOpenDsp("YOUR_BANNER_FALLBACK_KEY", "fp");
    }

    public final void loadOpenDsp(String adKey, String mode) {
        AdManager.getInstance().setChannel(mode).loadBannerAd(activity, advertId, requestId, container, adKey, listener, batchListener);
    }
}
