/*
 * Loads interstitial ads through a server-supplied waterfall of platforms, in the same way as
 * RewardAdLoader but without a show step. loadSequence resets state, posts a SequenceRunnable that
 * installs a SequenceHandler on the UI thread, and then posts the sequence request. A successful
 * response messages that handler, which calls loadNextAd from the stored sequenceIndex.
 * batchListener's onNext sends another message, so the walk resumes after the last tried entry.
 * When nothing is left, one fallback OpenDSP load may be tried before error S70002.
 */
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.kc.openset.ad.AdManager;
import com.kc.openset.ad.ContentAdManager;
import com.kc.openset.ad.GdtAdPlatform;
import com.kc.openset.ad.PangleAdPlatform;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.listener.AdBatchListener;
import com.kc.openset.helper.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SequenceAdLoader {
    public static SequenceAdLoader instance = null;
    public List<Integer> sequenceIndexes = new ArrayList<>();
    public int sequenceIndex=0;
    public AdListener listener;
    public Activity activity;
    /**
     * Null until the SequenceRunnable posted by loadSequence runs on the UI thread; every
     * loadSequence call replaces it with a new SequenceHandler.
     */
    public Handler handler;
    public String requestId,advertId;
    public boolean fallbackTried;
    public int fullPadding;
    public JSONArray adSequence;
    /**
     * Extra wrap-around steps for loadNextAd; at 0 each entry is tried once.
     */
    public int loopLimit=0;
    /**
     * Lazily created singleton shared by all interstitial loads; each loadSequence call overwrites
     * its state.
     */
    public static SequenceAdLoader getInstance() {
        if(instance==null){
            instance = new SequenceAdLoader();
        }
        return instance;
    }

    /**
     * Each platform load gets batchListener, whose onNext continues the walk from sequenceIndex.
     */
    public final void loadPangle(Activity activity,String adKey){
        PangleAdPlatform.getInstance().loadInterstitialAd(activity,advertId,requestId,adKey,listener,batchListener);
    }
    public final void loadGdt(Activity activity,String adKey,String adType){
        GdtAdPlatform.getInstance().loadInterstitialAd(activity,advertId,requestId,adKey,listener,batchListener);

    }

    public final void loadKuaishou(String adKey){
        ContentAdManager.getInstance().loadInterstitialAd(this.activity,advertId,requestId,adKey,listener,batchListener);
    }
    /**
     * mode goes to setChannel: "opendsp" for sequence entries, "fp" for the fallback.
     */
    public final void loadOpenDsp(String adKey,String mode){
        AdManager.getInstance().setChannel(mode).loadInterstitialAd(this.activity,advertId,requestId,adKey,listener,batchListener);
    }

    public void loadSequence(Activity activity, String advertId, AdListener adListener) {
        this.listener = adListener;
        this.activity = activity;
        this.advertId = advertId;
        fallbackTried=false;
        sequenceIndex=0;
        sequenceIndexes.clear();
        // Posting to the UI thread makes the new SequenceHandler use the main Looper. The runnable
        // carries this loader, the listener and the activity that the handler checks before each
        // attempt.
        activity.runOnUiThread(new SequenceRunnable(this,adListener,activity));
        Logger.log("httpresponse","调用插屏广告:"+advertId);
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("appKey", SdkConfig.appId);
        requestParams.put("advertId",advertId);
        HttpUtil.postJsonWithDevice(activity, "https://api.adplatform.example/ad/sdk/sequence", requestParams, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run off the main thread, so errors are posted back with
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adListener.onAdError("S70001","网络请求失败");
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
                    // Code 1 is success. Any other code, or a missing code read as 0, is reported
                    // as "S" plus the code.
                    if (code == 1) {
                        // getJSONArray throws when data is absent or not an array, which lands in
                        // the catch as S71000.
                        adSequence = jsonObject.getJSONArray("data");
                        requestId = jsonObject.optString("requestId");
                        fullPadding = jsonObject.optInt("full_padding");
                        HttpUtil.reportEvent("http://track.adplatform.example/track/event/request_all", activity,requestId,SequenceAdLoader.this.advertId,2, "");
                        if(adSequence!=null&&adSequence.length()!=0){
                            // Starts the walk at index 0 on the handler's thread.
                            handler.sendEmptyMessage(1);
                        }else{
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adListener.onAdError("S"+code,msg);
                                }
                            });
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adListener.onAdError("S"+code,msg);
                            }
                        });
                    }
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

    /**
     * Same scan as RewardAdLoader.loadFromSequence: it wraps with index % length, saves the
     * following index in sequenceIndex before each load, and returns on the first entry with a
     * non-empty key and an enabled platform flag. Only the four agency names below match; any
     * other value, sigmob included, is skipped.
     */
    public final void loadNextAd(JSONArray arr,int index){

        final int length = arr.length();
        while (index<length+loopLimit){
            JSONObject jsonObject = arr.optJSONObject(index%length);
            index++;
            // Stored before loading, so an onNext from the platform resumes at the following
            // entry.
            sequenceIndex=index;
            String adPlatform =jsonObject.optString("advertisingAgency");
            String adKey =jsonObject.optString("key");
            String adType =jsonObject.optString("token");
            switch (adPlatform){
                case "chuanshanjia":
                    if(!TextUtils.isEmpty(adKey)&&SdkConfig.chuanshanjiaInitialized){
                        loadPangle(activity,adKey);
                        return;
                    }
                    break;
                case "guangdiantong":
                    if(!TextUtils.isEmpty(adKey)&&SdkConfig.guangdiantongInitialized){
                        loadGdt(activity,adKey,adType);
                        return;
                    }
                    break;
                case "opendsp":
                    if(!TextUtils.isEmpty(adKey)&&SdkConfig.debug){
                        loadOpenDsp(adKey,"opendsp");
                        return;
                    }
                    break;
                case "kuaishou":
                    if(!TextUtils.isEmpty(adKey)&&SdkConfig.kuaishouInitialized) {
                        loadKuaishou(adKey);
                        return;
                    }
                    break;
            }
        }
        // Sequence exhausted: try the full-padding fallback once before failing
        if(fullPadding==1&&!fallbackTried){
            // Set first, so if the fallback also calls onNext, the next message finds the index
            // past the end and reports S70002.
            fallbackTried=true;
            loadOpenDsp("YOUR_INTERSTITIAL_FALLBACK_KEY","fp");
        }else {
            listener.onAdError("S70002","未能匹配到合适的广告");
        }
    }

    /**
     * onNext only queues a message; the next attempt runs on the handler's thread from
     * sequenceIndex.
     */
    public AdBatchListener batchListener = new AdBatchListener() {
        @Override
        public void onNext() {
            handler.sendEmptyMessage(1);
        }
    };
}
