/*
 * Fires tracking URLs as fire-and-forget GET requests on the shared client, and builds impression
 * URLs with a price filled in. Request outcomes are only logged or discarded.
 */
package com.iflytek.voiceads.utils;

import android.content.Context;

import com.iflytek.voiceads.request.AdRequester;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class MonitorUtils {

	/**
	 * Sends each URL of urls; type (1 impression, 2 click, 3 general) is only logged.
	 */
	public static void report(JSONArray urls, Context context, int type) {
		for (int i = 0; i < urls.length(); i++) {
			Logger.debug("IFLY_AD_SDK", "monitor " + type + " -> " + urls.optString(i));
			// optString gives "" for a missing or null entry, which sendEvent then logs as
			// invalid; the remaining URLs are still sent.
			sendEvent(urls.optString(i));
		}
	}

	public static void sendEvent(String url) {
		try {
			// Request.Builder.url throws IllegalArgumentException for a URL it cannot parse. The
			// catch below keeps one bad URL from stopping a report loop.
			AdRequester.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					Logger.error("IFLY_AD_SDK", "monitor fail: " + e.getMessage());
				}

				@Override
				public void onResponse(Call call, Response response) {
					// The body is closed unread so that the connection is released.
					response.close();
				}
			});
		} catch (IllegalArgumentException e) {
			Logger.error("IFLY_AD_SDK", "invalid monitor url: " + url);
		}
	}

	/**
	 * The impression URLs with the auction price put in for their __PRICE__ macro; null without
	 * URLs.
	 */
	public static JSONArray buildImpressionUrls(Object price, JSONArray urls) throws JSONException {
		if (urls == null) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (int i = 0; i < urls.length(); i++) {
			// Example: price 12.5 turns "...&p=__PRICE__" into "...&p=12.5", and a null price
			// replaces the macro with an empty string.
			array.put(urls.getString(i).replace("__PRICE__", price == null ? "" : String.valueOf(price)));
		}
		return array;
	}
}
