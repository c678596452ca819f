package com.iflytek.voiceads.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.voiceads.param.AdConstants;
import com.iflytek.voiceads.param.AdParam;
import com.iflytek.voiceads.utils.Logger;
import com.iflytek.voiceads.utils.MonitorUtils;

import org.json.JSONArray;

public class ClickReporter {

	/**
	 * Opens the landing page url, reports the general monitor URLs (md, a JSON array) and sends a
	 * Click event with the ad's report parameter.
	 */
	public static void report(Context context, String url, AdParam adParam, String sid,
			String reportParam, String md, String ex) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Throwable e) {
			Logger.error("IFLY_AD_SDK", "open landing page fail: " + e.getMessage());
		}
		try {
			if (md != null) {
				MonitorUtils.report(new JSONArray(md), context, 3);
			}
		} catch (Throwable e) {
			Logger.error("IFLY_AD_SDK", "general monitor error: " + e.getMessage());
		}
		MonitorUtils.sendEvent(AdConstants.EVENT_URL + "type=Click&sid=" + sid
				+ "&adunitid=" + adParam.getAdUnitId() + "&report_param=" + Uri.encode(reportParam));
	}
}
