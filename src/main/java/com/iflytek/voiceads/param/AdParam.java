package com.iflytek.voiceads.param;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad unit id and the values set on one ad (oaid, count_down, download_alert, ...).
 */
public class AdParam {
	private final String adUnitId;
	private final Map<String, Object> values = new HashMap<>();

	public AdParam(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public Map<String, Object> getValues() {
		return values;
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}

	public Object getValue(String key) {
		return values.get(key);
	}

	public boolean getBooleanValue(String key) {
		return Boolean.parseBoolean(String.valueOf(values.get(key)));
	}
}
