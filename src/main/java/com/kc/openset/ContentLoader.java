/*
 * Loads a content ad entry for an ad spot: it sends a tracking request, asks the server for an
 * ordered list of ad sources, then starts the first usable source in one of three modes chosen by
 * the load method called. Network results arrive on an OkHttp thread and are handed to a Handler,
 * which checks that the activity is still alive before trying sources or reporting failure. All
 * state for a load lives in the fields of the shared instance, so a new load overwrites the
 * activity, listener, mode and source list of the previous one. Failures reach onFail of the
 * mode's listener with an "S"-prefixed code.
 */
package com.kc.openset;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kc.openset.ad.ContentAdManager;
import com.kc.openset.common.HttpUtil;
import com.kc.openset.common.SdkConfig;
import com.kc.openset.helper.Logger;
import com.kc.openset.helper.PrefsUtil;
import com.kc.openset.callback.AllianceCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentLoader {
    /**
     * Shared instance created lazily by getInstance; the setters return it so options can be
     * chained before a load.
     */
    public static ContentLoader instance;

    public ContentLoader setMaxTime(int maxTime) {
        this.maxTime = maxTime;
        return this;
    }

    public ContentLoader setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public ContentLoader setVerify(boolean verify) {
        this.verify = verify;
        return this;
    }

    public static ContentLoader getInstance() {
        if (instance == null) {
            instance = new ContentLoader();
        }
        return instance;
    }

    /**
     * maxTime, desc, verify and rewardCount are used only in mode 1, where they are passed to the
     * activity as extras.
     */
    public int maxTime;
    public String desc;
    public boolean verify;


    public Activity activity;
    public AdCallback listener;
    public AllianceCallback allianceListener;
    /**
     * 0 hands the entry to ContentAdManager with the AdCallback, 1 starts
     * TestContentAllianceActivity, and 2 hands it to ContentAdManager with the AllianceCallback;
     * failures go to allianceListener only in mode 2.
     */
    public int loadMode;

    public JSONArray adList;
    /**
     * adIndex is where tryAds resumes and is reset to 0 on each fetch; adLimit lets the loop run
     * past the end of the list and wrap to the start, and it defaults to 0.
     */
    public int adIndex;
    public int adLimit;
    /**
     * Written on the network thread and read by the Handler to build the failure it reports.
     */
    public int code;
    public String message;

    public int rewardCount = 10;

    public ContentLoader setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
        return this;
    }

    public void loadForSdk(Activity activity, String adSpotId, AdCallback listener) {
        this.loadMode = 0;
        this.listener = listener;
        fetchContent(activity, adSpotId);
    }

    public void loadWithListener(Activity activity, String adSpotId, AdCallback listener) {
        this.loadMode = 1;
        this.listener = listener;
        fetchContent(activity, adSpotId);
    }

    public void loadWithAlliance(Activity activity, String adSpotId, AllianceCallback listener) {
        this.loadMode = 2;
        this.allianceListener = listener;
        fetchContent(activity, adSpotId);
    }

    public void fetchContent(Activity activity, String adSpotId) {
        this.activity = activity;

        this.adIndex = 0;

        Logger.log("httpresponse", "调用视频内容模块:" + adSpotId);

        Map<String, String> params = new HashMap<>();
        params.put("adSpotId", adSpotId);
        params.put("deviceId", PrefsUtil.getDeviceId(activity));
        // Fire-and-forget tracking call; its result is ignored and does not affect the sequence
        // request below.
        HttpUtil.getWithQuery(activity, "http://track.adplatform.example/track/content/ks/open", params);


        Map<String, Object> post = new HashMap<>();
        post.put("appKey", SdkConfig.appId);
        post.put("advertId", adSpotId);
        HttpUtil.postJsonWithDevice(activity, "https://api.adplatform.example/ad/sdk/sequence", post, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport error is reported as S70001 through message 2.
                code = 70001;
                message = "网络请求失败";
                handler.sendEmptyMessage(2);
                Logger.log("httpresponse", "网络错误:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    Logger.log("httpresponse", data);
                    JSONObject object = new JSONObject(data);
                    code = object.optInt("code");
                    message = object.optString("message");

                    // Only code 1 with a non-empty data array leads to trying sources; for
                    // example, code 1 with empty data reports "S1" with the server message.
                    if (code == 1) {
                        adList = object.optJSONArray("data");
                        if (adList == null || adList.length() == 0) {
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is reported as S71000.
                    code = 71000;
                    message = "解析失败";
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    public final void startByMode(String key, String token) {


        if (loadMode == 0) {
            ContentAdManager.getInstance().loadContent(activity, key, "", listener);
        } else if (loadMode == 1) {
            // The listener is stored in the static SdkConfig field before the activity is started.
            SdkConfig.listener = listener;
            Intent intent = new Intent(activity, TestContentAllianceActivity.class);
            intent.putExtra("maxTime", maxTime);
            intent.putExtra("isVerify", verify);
            // posId is parsed with Long.valueOf, so a non-numeric key throws NumberFormatException
            // here.
            intent.putExtra("posId", Long.valueOf(key));
            intent.putExtra("desc", desc);
            intent.putExtra("rewardCount", rewardCount);
            activity.startActivity(intent);
        } else if (loadMode == 2) {
            ContentAdManager.getInstance().loadAllianceContent(activity, key, "", allianceListener);
        }
    }

    public final void tryAds(JSONArray adList, int index) {

        int adCount = adList.length();

        // Walks from index up to adCount + adLimit - 1, wrapping with modulo: with 3 sources,
        // adLimit 0 and index 0 it checks positions 0, 1 and 2; with adLimit 2 it goes on to check
        // 0 and 1 again.
        for (int i = index; i < adCount + adLimit; i++) {
            int pos = i % adCount;

            JSONObject ad = adList.optJSONObject(pos);

            // Set before the checks, so adIndex points just past the source being tried, which is
            // where a later message 1 would resume.
            adIndex = i + 1;

            String agency = ad.optString("advertisingAgency");
            String adId = ad.optString("key");
            String adToken = ad.optString("token");
            String appkey = PrefsUtil.getString(activity, agency + "_appkey");

            switch (agency) {
                case "kuaishou":
                    // A source is started only if its key is non-empty and an app key is stored
                    // under "<agency>_appkey"; every other agency value is skipped.
                    if (!TextUtils.isEmpty(adId) && !appkey.equals("")) {
                        startByMode(adId, adToken);
                        return;
                    }
                    break;
            }
        }

        // Reached only when no source matched; S70002 goes to the mode's listener.
        if (loadMode != 2) {
            listener.onFail("S70002", "未能匹配到合适的入口组件");
        } else {
            allianceListener.onFail("S70002", "未能匹配到合适的入口组件");
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the instance, so the
     * listener callbacks run there and not on the network thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any message, success or failure, becomes S70070 once the activity is null, finishing
            // or destroyed.
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                if (loadMode != 2) {
                    listener.onFail("S70070", "activity已经被关闭");
                } else {
                    allianceListener.onFail("S70070", "activity已经被关闭");
                }
                return;
            }

            switch (msg.what) {
                case 1:
                    tryAds(adList, adIndex);
                    break;
                case 2:
                    if (loadMode != 2) {
                        listener.onFail("S" + code, message);
                    } else {
                        allianceListener.onFail("S" + code, message);
                    }
                    break;
            }
        }
    };
}
