/*
 * Loads and shows rewarded video ads through a waterfall of ad platforms supplied by the server.
 * requestAdSequence posts the app key and advertId, then stores the returned sequence, requestId
 * and full_padding flag. It then messages handler, which calls loadFromSequence on the handler's
 * thread. loadFromSequence starts the first entry whose platform is enabled and whose key is
 * non-empty; batchListener's onNext re-enters the walk at sequenceIndex. When the walk runs out,
 * one fallback OpenDSP load may be tried before error S70002, and showRewardAd later reads the
 * advertId + "_load" preference to pick the platform that shows.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kc.openset.ad.AdManager;
import com.kc.openset.ad.ContentAdManager;
import com.kc.openset.ad.GdtAdPlatform;
import com.kc.openset.ad.PangleAdPlatform;
import com.kc.openset.ad.SigmobAdPlatform;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.listener.AdBatchListener;
import com.kc.openset.helper.Logger;
import com.kc.openset.helper.PrefsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardAdLoader {
    public Activity activity;
    public String requestId, advertId, adKey;
    public RewardAdListener listener;
    public JSONArray adSequence;
    /**
     * Position of the next entry to try; loadFromSequence sets it before each platform load, so a
     * later onNext resumes past the entry just attempted.
     */
    public int sequenceIndex = 0;
    public static RewardAdLoader instance = null;
    /**
     * Extra steps beyond one pass, with indexes wrapping by modulo: with 3 entries and loopLimit 2
     * the walk tries entries 0, 1, 2, 0, 1. At 0 each entry is tried once.
     */
    public int loopLimit = 0;
    public boolean closeEnabled = true;
    public String responseBody;
    /**
     * Limits the full-padding fallback to one try per requestAdSequence call, which resets it.
     */
    public boolean fallbackTried;
    /**
     * Created lazily in loadFromSequence the first time a kuaishou entry is usable, and released
     * in release(); showRewardAd skips it while null.
     */
    public ContentAdManager kuaishouPlatform;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that built this
     * loader. Messages carry no data; every one just resumes the walk from sequenceIndex.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener == null) {
                return;
            }
            // A destroyed or finishing activity ends the walk with S70070 instead of loading into
            // it.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                //加载广告
                loadFromSequence(adSequence, sequenceIndex);
            } else {
                listener.onAdError("S70070", "activity已经被关闭");
            }
        }
    };
    public int fullPadding;

    /**
     * Lazily created singleton without locking; release() nulls it, so the next call builds a
     * loader with default field values.
     */
    public static RewardAdLoader getInstance() {
        if (instance == null) {
            instance = new RewardAdLoader();
        }
        return instance;
    }

    public void showRewardAd(Activity activity) {
        // The preference under advertId + "_load" names the platform to show. advertId is the one
        // from the most recent load. A show without a fresh load only logs an error, because the
        // value is cleared in requestAdSequence and after every show.
        if (!"".equals(PrefsUtil.getString(activity, advertId + "_load"))) {
            switch (PrefsUtil.getString(activity, advertId + "_load")) {
                case "chuanshanjia":
                    PangleAdPlatform.getInstance().showReward(activity);
                    break;
                case "guangdiantong":
                    GdtAdPlatform.getInstance().showReward(activity);
                    break;
                case "kuaishou":
                    if (kuaishouPlatform != null) {
                        kuaishouPlatform.showReward(activity);
                    }
                    break;
                case "opendsp":
                    AdManager.getInstance().showReward(activity);
                    break;
                case "sigmob":
                    SigmobAdPlatform.getInstance().showReward(activity);
                    break;
            }
            // Cleared even when no case matched or kuaishouPlatform was null, so each load allows
            // one show attempt.
            PrefsUtil.putString(activity, advertId + "_load", "");
        } else {
            Logger.logError("showRewardError", "请先保证load成功");
        }
    }

    /**
     * Delegates to requestAdSequence, which resets the walk state before requesting.
     */
    public void loadRewardAd(Activity activity, String advertId, RewardAdListener rewardAdListener) {
        this.requestAdSequence(activity, advertId, rewardAdListener);
    }

    /**
     * Like the other platform loads, this passes the current activity, closeEnabled, requestId,
     * advertId, listener and batchListener, so the platform can resume the walk through onNext.
     */
    public final void loadSigmob(String adKey) {
        SigmobAdPlatform.getInstance().setUserId(this.adKey).loadRewardAd(this.activity, this.closeEnabled, this.requestId, adKey, this.advertId, this.listener, this.batchListener);
    }

    public final void loadKuaishou(String adKey) {
        kuaishouPlatform.setUserId(this.adKey).loadRewardAd(this.activity, this.closeEnabled, this.requestId, adKey, this.advertId, this.listener, this.batchListener);
    }

    public final void loadOpenDsp(String adKey, String mode) {
        AdManager.getInstance().setUserId(this.adKey).setChannel(mode).loadRewardAd(this.activity, this.closeEnabled, this.requestId, adKey, this.advertId, this.listener, this.batchListener);
    }

    /**
     * Read when a platform load starts, so it must be set before loadRewardAd to take effect.
     */
    public void setCloseEnabled(boolean closeEnabled) {
        this.closeEnabled = closeEnabled;
    }

    /**
     * Each Class.forName probe lets a platform be released only when its SDK class is loadable;
     * the catch swallows the failure and moves on to the next one.
     */
    public void release() {
        if (null != this.kuaishouPlatform) {
            this.kuaishouPlatform.release();
        }
        try {
            Class.forName("com.sigmob.windad.WindAds");
            SigmobAdPlatform.getInstance().release();
        } catch (Exception e) {
            // SDK not on the classpath
        }
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            PangleAdPlatform.getInstance().release();
        } catch (Exception e) {
            // SDK not on the classpath
        }
        try {
            Class.forName("com.qq.e.ads.splash.SplashAD");
            GdtAdPlatform.getInstance().release();
        } catch (Exception e) {
            // SDK not on the classpath
        }
        instance = null;
    }

    public final void requestAdSequence(Activity activity, String advertId, RewardAdListener rewardAdListener) {
        this.listener = rewardAdListener;
        this.activity = activity;
        this.advertId = advertId;
        // Resetting these fields and the _load preference before the request keeps state from an
        // earlier load out of this one.
        fallbackTried = false;
        PrefsUtil.putString(activity, advertId + "_load", "");
        this.sequenceIndex = 0;
        Logger.log("httpresponse", "调用激励视频广告:" + advertId);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("appKey", SdkConfig.appId);
        requestParams.put("advertId", advertId);
        HttpUtil.postJsonWithDevice(activity, "https://api.adplatform.example/ad/sdk/sequence", requestParams, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // OkHttp calls back off the main thread, so listener errors are posted with
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardAdListener.onAdError("S70001", "网络请求失败");
                    }
                });
                Logger.log("httpresponse", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    responseBody = response.body().string();
                    Logger.log("httpresponse", responseBody);
                    JSONObject jsonObject = new JSONObject(responseBody);
                    final int code = jsonObject.optInt("code");
                    final String msg = jsonObject.optString("message");
                    // Code 1 means success. A missing code reads as 0 and is reported as S0.
                    if (code == 1) {
                        // getJSONArray throws when data is absent or not an array, which lands in
                        // the catch as S71000.
                        adSequence = jsonObject.getJSONArray("data");
                        requestId = jsonObject.optString("requestId");
                        // A value of 1 enables the single fallback in loadFromSequence; a missing
                        // value reads as 0.
                        fullPadding = jsonObject.optInt("full_padding");
                        HttpUtil.reportEvent("http://track.adplatform.example/track/event/request_all", activity, requestId, RewardAdLoader.this.advertId, 4, "");
                        if (adSequence != null && adSequence.length() != 0) {
                            // Hands the walk to handler's thread, starting at sequenceIndex 0.
                            handler.sendEmptyMessage(1);
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A successful response with an empty sequence is reported as
                                    // S1 with the server message.
                                    rewardAdListener.onAdError("S" + code, msg);
                                }
                            });
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rewardAdListener.onAdError("S" + code, msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rewardAdListener.onAdError("S71000", "解析失败");
                        }
                    });
                }
            }
        });
    }

    public final void loadPangle(String adKey) {
        PangleAdPlatform.getInstance().setUserId(this.adKey).loadRewardAd(this.activity, this.closeEnabled, this.requestId, adKey, this.advertId, this.listener, this.batchListener);
    }

    public final void loadGdt(String adKey, String adType) {
        // A token of "2" selects loadRewardAdV2. Anything else, including a missing token read as
        // the empty string, uses loadRewardAd.
        if (adType != null && adType.equals("2")) {
            GdtAdPlatform.getInstance().setUserId(this.adKey).loadRewardAdV2(this.activity, this.closeEnabled, this.requestId, adKey, this.advertId, this.listener, this.batchListener);
        } else {
            GdtAdPlatform.getInstance().setUserId(this.adKey).loadRewardAd(this.activity, this.closeEnabled, this.requestId, adKey, this.advertId, this.listener, this.batchListener);
        }
    }

    /**
     * Scans from index until a usable entry starts a load, then returns. An entry is usable when
     * its key is non-empty and its platform's SdkConfig flag is set; opendsp checks
     * SdkConfig.debug. Example: 3 entries, loopLimit 0, index 0, entry 0 unusable: index becomes
     * 1, entry 1 loads with sequenceIndex 2, and a later onNext resumes at entry 2.
     */
    public final void loadFromSequence(JSONArray arr, int index) {
        final int length = arr.length();
        while (index < length + loopLimit) {
            JSONObject jsonObject = arr.optJSONObject(index % length);
            index++;
            // Stored before the load so that batchListener resumes with the next entry.
            sequenceIndex = index;
            // optString yields an empty string for missing fields: an empty agency matches no
            // case, and an empty key fails the isEmpty check, so either entry is skipped.
            String adPlatform = jsonObject.optString("advertisingAgency");
            String adKey = jsonObject.optString("key");
            String adType = jsonObject.optString("token");
            switch (adPlatform) {
                case "chuanshanjia":
                    if (!TextUtils.isEmpty(adKey) && SdkConfig.chuanshanjiaInitialized) {
                        loadPangle(adKey);
                        return;
                    }
                    break;
                case "guangdiantong":
                    if (!TextUtils.isEmpty(adKey) && SdkConfig.guangdiantongInitialized) {
                        loadGdt(adKey, adType);
                        return;
                    }
                    break;
                case "opendsp":
                    if (!TextUtils.isEmpty(adKey) && SdkConfig.debug) {
                        loadOpenDsp(adKey, "opendsp");
                        return;
                    }
                    break;
                case "kuaishou":
                    if (!TextUtils.isEmpty(adKey) && SdkConfig.kuaishouInitialized) {
                        if (kuaishouPlatform == null) {
                            kuaishouPlatform = new ContentAdManager();
                        }
                        loadKuaishou(adKey);
                        return;
                    }
                    break;
                case "sigmob":
                    if (!TextUtils.isEmpty(adKey) && SdkConfig.sigmobInitialized) {
                        loadSigmob(adKey);
                        return;
                    }
                    break;
            }
        }
        // Sequence exhausted: try the full-padding fallback once before failing
        if (fullPadding == 1 && !fallbackTried) {
            // Set before loading. If the fallback then calls onNext, loadFromSequence gets an
            // index past the end, skips the loop, and reports S70002 instead of a second fallback.
            fallbackTried = true;
            loadOpenDsp("YOUR_REWARD_FALLBACK_KEY", "fp");
        } else {
            // Runs on the handler's thread, not posted to the UI thread like the request errors.
            listener.onAdError("S70002", "未能匹配到合适的广告");
        }
    }

    /**
     * Shared by every platform load. onNext only queues a message, so the next entry loads later
     * on handler's thread rather than inside the platform callback.
     */
    public AdBatchListener batchListener = new AdBatchListener() {
        @Override
        public void onNext() {
            handler.sendEmptyMessage(1);
        }
    };
}
