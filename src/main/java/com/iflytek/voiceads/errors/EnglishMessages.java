/*
 * English error texts and labels, in the same order as the Chinese arrays. ErrorMessages looks up
 * the message array by index and falls back to entry 7.
 */
package com.iflytek.voiceads.errors;

public class EnglishMessages {

	public static String englishMessages[] = { "succes", "network error", "server error",
			"invalid ad request", "no fill", "invalid ad unit id",
			"permission error", "unknown error", "request over limit",
			"ad page load timeout", "ad page load error", "video cache error", "activity finish error" ,
			"param input error"};

	public static String englishLabels[] = { "Error code", "Unexpected error" };

}
