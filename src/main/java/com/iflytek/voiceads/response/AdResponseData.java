/*
 * Plain holder for a response's error code, ad type and tracking URL arrays, one array per
 * playback or player event, from start through close.
 */
package com.iflytek.voiceads.response;

import org.json.JSONArray;

public class AdResponseData {
	// response 数据
	public int errorCode;
	public JSONArray startUrls;
	public JSONArray firstQuartileUrls;
	public JSONArray midpointUrls;
	public JSONArray thirdQuartileUrls;
	public JSONArray completeUrls;
	public JSONArray pauseUrls;
	public JSONArray resumeUrls;
	public JSONArray skipUrls;
	public JSONArray muteUrls;
	public JSONArray unmuteUrls;
	public JSONArray fullscreenUrls;
	public JSONArray closeUrls;
	public int adType;
}
