package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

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
 * The server sequence and walk of the interstitial loader, shared by the banner and native
 * loaders: entries are tried one at a time until loadEntry hands one to its platform.
 */
public abstract class SequenceLoader {
    public Activity activity;
    public String requestId, advertId;
    public JSONArray adSequence;
    public int sequenceIndex = 0;
    public int loopLimit = 0;
    public boolean fallbackTried;
    public int fullPadding;
    /**
     * Uses the constructing thread's looper, normally the UI thread's.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!hasListener()) {
                return;
            }
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                loadNextAd(adSequence, sequenceIndex);
            } else {
                onError("S70070", "activity已经被关闭");
            }
        }
    };

    public abstract boolean hasListener();

    public abstract void onError(String code, String message);

    /**
     * Hands the entry to its platform; false where this ad type has no load for that platform, its
     * key is empty or its flag is off.
     */
    public abstract boolean loadEntry(String adPlatform, String adKey);

    public abstract void loadFallback();

    /**
     * Asks the server for advertId's sequence and reports request_all with adType.
     */
    public final void requestSequence(final Activity activity, String advertId, final int adType, String log) {
        this.activity = activity;
        this.advertId = advertId;
        fallbackTried = false;
        sequenceIndex = 0;
        Logger.log("httpresponse", log + advertId);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("appKey", SdkConfig.appId);
        requestParams.put("advertId", advertId);
        HttpUtil.postJsonWithDevice(activity, "https://api.adplatform.example/ad/sdk/sequence", requestParams, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(activity, "S70001", "网络请求失败");
                Logger.log("httpresponse", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseMsg = response.body().string();
                    Logger.log("httpresponse", responseMsg);
                    JSONObject jsonObject = new JSONObject(responseMsg);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        adSequence = jsonObject.getJSONArray("data");
                        requestId = jsonObject.optString("requestId");
                        fullPadding = jsonObject.optInt("full_padding");
                        HttpUtil.reportEvent("http://track.adplatform.example/track/event/request_all", activity, requestId, SequenceLoader.this.advertId, adType, "");
                        if (adSequence.length() != 0) {
                            handler.sendEmptyMessage(1);
                            return;
                        }
                    }
                    fail(activity, "S" + code, jsonObject.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    fail(activity, "S71000", "解析失败");
                }
            }
        });
    }

    /**
     * Reports an error of the request on the UI thread of the activity that asked, unless the
     * listener was released meanwhile.
     */
    public final void fail(Activity activity, final String code, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasListener()) {
                    onError(code, message);
                }
            }
        });
    }

    /**
     * Same walk as the interstitial loader: with 3 entries and loopLimit 1 the order is 0,1,2,0.
     */
    public final void loadNextAd(JSONArray arr, int index) {
        final int length = arr.length();
        while (index < length + loopLimit) {
            JSONObject jsonObject = arr.optJSONObject(index % length);
            index++;
            sequenceIndex = index;
            if (loadEntry(jsonObject.optString("advertisingAgency"), jsonObject.optString("key"))) {
                return;
            }
        }
        if (fullPadding == 1 && !fallbackTried) {
            fallbackTried = true;
            loadFallback();
        } else {
            onError("S70002", "未能匹配到合适的广告");
        }
    }

    public AdBatchListener batchListener = new AdBatchListener() {
        @Override
        public void onNext() {
            handler.sendEmptyMessage(1);
        }
    };
}
