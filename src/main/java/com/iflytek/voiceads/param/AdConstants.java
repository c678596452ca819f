package com.iflytek.voiceads.param;

public class AdConstants {
	public static final String REQUEST_URL = "http://api.adserver.example/ad/request";
	// event parameters are appended directly, e.g. EVENT_URL + "type=DeepLink&sid=..."
	public static final String EVENT_URL = "http://track.adserver.example/ad/event?";
}
