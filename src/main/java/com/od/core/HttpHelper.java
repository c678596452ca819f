/*
 * Wraps one shared OkHttpClient for every od call. post turns a parameter map into a JSON body and
 * enqueues it. The request methods build their maps from their arguments plus the device id and ad
 * position held in SdkState, so those must be set before any call. Plan searches hand the answer
 * to the caller's callback, while the flag and event requests handle their own answers and log
 * failures.
 */
package com.od.core;

import com.od.util.ResponseBean;
import com.od.util.SimpleListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * od的网络请求: JSON bodies posted to the od server; callbacks run on OkHttp's thread.
 */
public class HttpHelper {
    public static HttpHelper instance;
    /**
     * This one client serves every request, including SdkUtil's image downloads, with a
     * five-second connect timeout.
     */
    public OkHttpClient client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build();

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void post(String url, Map<String, Object> params, Callback callback) {
        // Each map entry becomes one member of the JSON object; enqueue sends the request
        // asynchronously and returns at once.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /**
     * 搜索广告计划: the ad of planId for the ad type (splash 0, banner 1, interstitial 2, full-screen
     * 3, reward 4, native 5).
     */
    public void requestPlan(String url, String planId, int type, Callback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        params.put("type", type);
        params.put("deviceId", SdkState.deviceId);
        params.put("adPosition", SdkState.adPosition);
        post(url, params, callback);
    }

    /**
     * The plan's flag: listener is triggered when the server answers flag 1 for the plan.
     */
    public void requestFlag(String planId, final SimpleListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("planId", planId);
        params.put("deviceId", SdkState.deviceId);
        post("https://api.example/adplan/flag", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.getInstance().info("odhttpresponse", "error:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // optJSONObject and optInt give null and 0 for missing keys, so an answer
                    // without data or without a flag never triggers the listener; only a flag of
                    // exactly 1 does.
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    if (data != null && data.optInt("flag") == 1) {
                        listener.onTrigger();
                    }
                } catch (Exception e) {
                    // Any failure while reading the answer, malformed JSON included, is only
                    // logged.
                    LogUtil.getInstance().info("odhttpresponse", "解析数据失败");
                }
            }
        });
    }

    /**
     * 回调时设置点击状态: the same flag request.
     */
    public void registerListener(String planId, SimpleListener listener) {
        requestFlag(planId, listener);
    }

    /**
     * 上报事件 (url names the event: show or click); the answer is not read.
     */
    public void reportEvent(String url, ResponseBean.AdInfo adInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("adId", adInfo.getId());
        params.put("deviceId", SdkState.deviceId);
        params.put("adPosition", SdkState.adPosition);
        post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.getInstance().info("odhttpresponse", "error:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The answer is not read, but closing it releases the connection back to the
                // client.
                response.close();
            }
        });
    }
}
