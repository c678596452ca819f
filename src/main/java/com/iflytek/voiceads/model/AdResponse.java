package com.iflytek.voiceads.model;

import android.content.Context;

import com.iflytek.voiceads.exception.AdException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the ad server's answer: {"code", "sid", "extras", "ad": {...}}; a body that is not such
 * JSON throws 71003.
 */
public class AdResponse {
	public int errorCode;
	public String sid;
	public JSONObject extras;
	public AdData adData;

	public AdResponse(Context context) {
	}

	public void parse(String json) throws AdException {
		try {
			JSONObject object = new JSONObject(json);
			errorCode = object.getInt("code");
			sid = object.optString("sid");
			extras = object.optJSONObject("extras");
			JSONObject ad = object.optJSONObject("ad");
			adData = ad == null ? null : new AdData(ad);
		} catch (JSONException e) {
			throw new AdException(71003);
		}
	}

	/**
	 * The ad: its image and title, what a click does (action_type 3 downloads landing_url) and the
	 * monitor URLs (impress_urls, click_urls, general_monitor_urls).
	 */
	public static class AdData {
		public JSONObject monitor;
		public int actionType;
		public String deepLinkUrl;
		public String fallbackUrl;
		public String reportParam;
		public String imageUrl;
		public String title;

		public AdData(JSONObject ad) {
			monitor = ad.optJSONObject("monitor");
			actionType = ad.optInt("action_type");
			deepLinkUrl = ad.optString("deeplink_url");
			fallbackUrl = ad.optString("landing_url");
			reportParam = ad.optString("report_param");
			imageUrl = ad.optString("image_url");
			title = ad.optString("title");
		}
	}
}
