package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kc.openset.ad.AdManager;
import com.kc.openset.ad.IflytekAdManager;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.helper.Logger;
import com.kc.openset.listener.AdBatchListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner loader with the same sequence walk as the interstitial one. opendsp and xuefei entries
 * fill the container; entries of other platforms are skipped, as they have no banner here.
 */
public class BannerLoader {
    public static BannerLoader instance = null;
    public Activity activity;
    public String requestId, advertId;
    public ViewGroup container;
    public AdListener listener;
    public JSONArray adSequence;
    public int sequenceIndex = 0;
    public int loopLimit = 0;
    public boolean sequenceStarted;
    public int fullPadding;
    /**
     * Uses the constructing thread's looper, normally the UI thread's.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener == null) {
                return;
            }
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                loadNextAd(adSequence, sequenceIndex);
            } else {
                listener.onAdError("S70070", "activity已经被关闭");
            }
        }
    };

    public static BannerLoader getInstance() {
        if (instance == null) {
            instance = new BannerLoader();
        }
        return instance;
    }

    public void loadBanner(Activity activity, String advertId, ViewGroup container, AdListener adListener) {
        this.listener = adListener;
        this.activity = activity;
        this.advertId = advertId;
        this.container = container;
        sequenceStarted = false;
        sequenceIndex = 0;
        Logger.log("httpresponse", "调用banner广告:" + advertId);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("app\u212aey", SdkConfig.appId);
        requestParams.put("advertId", advertId);
        HttpUtil.postJsonWithDevice(activity, "https://api.adplatform.example/ad/sdk/sequence", requestParams, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adListener.onAdError("S70001", "网络请求失败");
                    }
                });
                Logger.log("httpresponse", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseMsg = response.body().string();
                    Logger.log("httpresponse", responseMsg);
                    JSONObject jsonObject = new JSONObject(responseMsg);
                    final int code = jsonObject.optInt("code");
                    final String msg = jsonObject.optString("message");
                    if (code == 1) {
                        adSequence = jsonObject.getJSONArray("data");
                        requestId = jsonObject.optString("requestId");
                        fullPadding = jsonObject.optInt("full_padding");
                        // Event type 1 for banners.
                        HttpUtil.reportEvent("http://track.adplatform.example/track/event/request_all", activity, requestId, BannerLoader.this.advertId, 1, "");
                        if (adSequence.length() != 0) {
                            handler.sendEmptyMessage(1);
                            return;
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adListener.onAdError("S" + code, msg);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adListener.onAdError("S71000", "解析失败");
                        }
                    });
                }
            }
        });
    }

    public final void loadOpenDsp(String adKey, String mode) {
        AdManager.getInstance().setChannel(mode).loadBannerAd(activity, advertId, requestId, container, adKey, listener, batchListener);
    }

    /**
     * Same walk as the interstitial loader, over the platforms that have a banner.
     */
    public final void loadNextAd(JSONArray arr, int index) {
        final int length = arr.length();
        while (index < length + loopLimit) {
            JSONObject jsonObject = arr.optJSONObject(index % length);
            index++;
            sequenceIndex = index;
            String adPlatform = jsonObject.optString("advertisingAgency");
            String adKey = jsonObject.optString("key");
            switch (adPlatform) {
                case "opendsp":
                    if (!TextUtils.isEmpty(adKey) && SdkConfig.debug) {
                        loadOpenDsp(adKey, "opendsp");
                        return;
                    }
                    break;
                case "xuefei":
                    if (!TextUtils.isEmpty(adKey)) {
                        IflytekAdManager.getInstance().loadBannerAd(activity, advertId, requestId, adKey, container, listener, batchListener);
                        return;
                    }
                    break;
            }
        }
        if (fullPadding == 1 && !sequenceStarted) {
            sequenceStarted = true;
            loadOpenDsp("YOUR_BANNER_FALLBACK_KEY", "fp");
        } else {
            listener.onAdError("S70002", "未能匹配到合适的广告");
        }
    }

    public AdBatchListener batchListener = new AdBatchListener() {
        @Override
        public void onNext() {
            handler.sendEmptyMessage(1);
        }
    };
}
