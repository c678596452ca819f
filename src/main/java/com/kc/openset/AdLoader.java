package com.kc.openset;

import android.app.Activity;
import android.text.TextUtils;

import com.kc.openset.ad.AdManager;
import com.kc.openset.common.SdkConfig;

/**
 * Native ad loader with the same sequence walk as the interstitial one. opendsp entries deliver
 * the views; entries of other platforms are skipped, as they have no native ads here.
 */
public class AdLoader extends SequenceLoader {
    public static AdLoader instance = null;
    public int width, count;
    public AdLoadListener listener;

    public static AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    /**
     * count views of the given width; height is not used by any platform here.
     */
    public void loadAd(Activity activity, int width, int height, String advertId, int count, AdLoadListener adListener) {
        this.listener = adListener;
        this.width = width;
        this.count = count;
        // Event type 5 for native ads.
        requestSequence(activity, advertId, 5, "调用信息流广告:");
    }

    @Override
    public boolean hasListener() {
        return listener != null;
    }

    @Override
    public void onError(String code, String message) {
        listener.onError(code, message);
    }

    @Override
    public boolean loadEntry(String adPlatform, String adKey) {
        if (!TextUtils.isEmpty(adKey) && adPlatform.equals("opendsp") && SdkConfig.debug) {
            loadOpenDsp(adKey, "opendsp");
            return true;
        }
        return false;
    }

    @Override
    public void loadFallback() {
        loadOpenDsp("YOUR_NATIVE_FALLBACK_KEY", "fp");
    }

    public final void loadOpenDsp(String adKey, String mode) {
        AdManager.getInstance().setChannel(mode).loadInformationAd(activity, advertId, requestId, count, adKey, width, listener, batchListener);
    }

    /**
     * Releases the loaded sequence: pending steps are dropped and nothing more reaches the
     * listener; the loader can load again.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        activity = null;
        adSequence = null;
    }
}
