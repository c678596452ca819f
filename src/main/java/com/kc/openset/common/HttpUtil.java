/*
 * Static helpers that send HTTP requests with OkHttp, building a new client for each call. The
 * trackers reportEvent and reportErrorEvent build a parameter map and pass it to getWithQuery,
 * which adds the app id, appends the map to the URL and sends a GET whose result is discarded. The
 * post helpers turn a map into a JSON body and hand the response to the caller's Callback, which
 * OkHttp runs on its own thread. Several requests carry a token header; postJson and getAsync do
 * not.
 */
package com.kc.openset.common;

import android.content.Context;
import android.util.Log;

import com.kc.openset.helper.Logger;
import com.kc.openset.helper.PrefsUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 简单封装Http请求工具类
 */
public class HttpUtil {

    /**
     * Each call returns a fresh client with a pass-through interceptor that rebuilds the same
     * request, a pool keeping up to 5 idle connections for 3 seconds, and a 5-second connect
     * timeout.
     */
    public static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request().newBuilder().build());
                    }
                }).connectionPool(new ConnectionPool(5,3L,TimeUnit.SECONDS))
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    public static void getWithQuery(Context context,String baseUrl, Map<String,String> params) {
        int index = 0;
        String finalUrl = baseUrl;

        // Writes appId into the caller's map, so the map passed in is changed.
        params.put("appId", SdkConfig.appId);
        for (String key : params.keySet()) {
            String value = params.get(key);
            // The first key gets "?" and the rest get "&", in HashMap iteration order; for
            // example, {adSpotId=7} gives base?adSpotId=7&appId=<id> or the reverse order. Keys
            // and values are appended as they are.
            finalUrl += (index == 0 ? "?" : "&") + key + "=" + value;
            index++;
        }

        new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5,1L,TimeUnit.SECONDS))
                .connectTimeout(5, TimeUnit.SECONDS)
                .build()
                .newCall(new Request.Builder()
                        .url(finalUrl)
                        .addHeader("token","YOUR_API_TOKEN")
                        .get().build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Fire-and-forget: failures are dropped and the response is only closed.
                        response.close();
                    }
                });
    }

    public static void postJson(String url, Map<String, Object> params, Callback callback){
        OkHttpClient client = HttpUtil.newClient();
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }


    public static void reportEvent(String url, Context context, String requestId, String adSpotId, int adType, String plat){

        // Click de-duplication: for the click URL and any adType but 5, the first call for a
        // requestId stores a flag under requestId+"click" and sends; later calls with that
        // requestId return without sending. Other URLs send every time.
        if(url.equals("http://track.adplatform.example/track/event/click") && (adType!=5)){
            String clickStatus = PrefsUtil.getString(context,requestId+"click");
            if(clickStatus.equals("")){
                PrefsUtil.putString(context,requestId+"click","1111");
            }else{
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("adSpotId", adSpotId);
        params.put("requestId", requestId);
        // plat is left out of the query when it is empty.
        if(!plat.equals("")){
            params.put("plat", plat);
        }
        params.put("adType", adType+"");
        params.put("deviceId", PrefsUtil.getDeviceId(context));
        HttpUtil.getWithQuery(context,url, params);
    }

    /**
     * Same click gating and parameters as reportEvent, plus errorCode.
     */
    public static void reportErrorEvent(String url, Context context, String requestId,
                                        String adSpotId, int adType, String plat, String errorCode){

        if(url.equals("http://track.adplatform.example/track/event/click") && (adType!=5)){
            String clickStatus = PrefsUtil.getString(context,requestId+"click");
            if(clickStatus.equals("")){
                PrefsUtil.putString(context,requestId+"click","1111");
            }else{
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("requestId", requestId);
        params.put("adSpotId", adSpotId);
        params.put("requestId", requestId);
        if(!plat.equals("")){
            params.put("plat", plat);
        }
        params.put("adType", adType+"");
        params.put("deviceId", PrefsUtil.getDeviceId(context));
        params.put("errorCode",errorCode);
        HttpUtil.getWithQuery(context,url, params);
    }

    /**
     * Sends a GET to url and uri joined as given, and only logs the response body.
     */
    public static void getVerify(final String url, String uri){
        new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5,1L,TimeUnit.SECONDS))
                .connectTimeout(5, TimeUnit.SECONDS)
                .build()
                .newCall(new Request.Builder()
                        .url(url+uri)
                        .addHeader("token","YOUR_API_TOKEN")
                        .get().build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Logger.log("httpGetVerify",response.body().string());
                    }
                });
    }

    /**
     * Adds deviceId to the caller's map before serializing, so it goes into the JSON body; the
     * callback runs on an OkHttp thread.
     */
    public static void postJsonWithDevice(Context context,String url, Map<String, Object> params, Callback callback){
        OkHttpClient client = HttpUtil.newClient();
        params.put("deviceId", PrefsUtil.getDeviceId(context));
        JSONObject json = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        client.newCall(new Request.Builder().url(url).post(body)
                .addHeader("token","YOUR_API_TOKEN").build()).enqueue(callback);
    }


    // 异步GET
    public static void getAsync(String url, Callback callback){
        OkHttpClient client = HttpUtil.newClient();
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    /**
     * Unlike getAsync, this uses the default connection pool with no interceptor and sends the
     * token header.
     */
    public static void getSimple(String url, Callback callback){
        new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .build()
                .newCall(new Request.Builder()
                        .url(url)
                        .addHeader("token","YOUR_API_TOKEN")
                        .get().build())
                .enqueue(callback);
    }


    /**
     * Logs the URI, requests it with getAsync and logs the response body; failures are ignored.
     */
    public static void logRequest(String extraTrackUri){
        Log.e("aaaaaaaaaa","sssssss----"+extraTrackUri);

        getAsync(extraTrackUri, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.e("aaaaaaaaaa","response:"+response.body().string());
                    }
                });
    }
}
