/*
 * Sends one ad request as a JSON POST and answers it asynchronously through a ResponseCallback. It
 * runs on a shared OkHttp client with a five-second connect timeout, and the image, download and
 * monitor code reuse the same client.
 */
package com.iflytek.voiceads.request;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.voiceads.exception.AdException;
import com.iflytek.voiceads.listener.ResponseCallback;
import com.iflytek.voiceads.param.AdConstants;
import com.iflytek.voiceads.param.AdParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AdRequester {
	/**
	 * Shared across the SDK, so every request reuses one client. Only the connect timeout differs
	 * from OkHttp's defaults.
	 */
	public static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(5, TimeUnit.SECONDS).build();

	/**
	 * Posts the ad unit id, the ad's values and the app's package to the ad server. The callback
	 * gets the body, or 1 (network error) or 2 (server error); an empty ad unit id throws 5.
	 */
	public static void sendRequest(Context context, AdParam adParam, final ResponseCallback callback) throws AdException {
		// Checked before any network work, so an empty or null id throws to the caller instead of
		// reaching the callback.
		if (TextUtils.isEmpty(adParam.getAdUnitId())) {
			throw new AdException(5);
		}
		JSONObject body = new JSONObject();
		try {
			body.put("adunitid", adParam.getAdUnitId());
			body.put("package", context.getPackageName());
			// Each ad value becomes a field of "params", for example
			// {"adunitid":"u1","package":"com.app","params":{"count_down":3}}.
			body.put("params", new JSONObject(adParam.getValues()));
		} catch (JSONException e) {
			throw new AdException(13);
		}
		Request request = new Request.Builder().url(AdConstants.REQUEST_URL)
				.post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onError(1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Any status outside 200–299 reports 2 without reading the body.
				if (!response.isSuccessful()) {
					callback.onError(2);
					return;
				}
				// bytes() reads the whole body into memory. This runs on OkHttp's callback thread,
				// so a callback that touches views must switch threads itself.
				callback.onResponse(response.body().bytes());
			}
		});
	}
}
