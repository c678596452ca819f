/*
 * Keeps process-wide settings in a static map that setParameter fills. init stores the application
 * context and logs the map, so parameters should be set before init to appear in that log.
 */
package com.iflytek.voiceads;

import android.content.Context;

import com.iflytek.voiceads.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's settings (main_process_name, ...) and its init.
 */
public class IFLYAdSdk {
	public static final Map<String, Object> settings = new HashMap<>();
	public static Context context;

	public static void setParameter(String key, Object value) {
		settings.put(key, value);
	}

	public static void init(Context context) {
		IFLYAdSdk.context = context.getApplicationContext();
		Logger.debug("IFLY_AD_SDK", "init " + settings);
	}
}
