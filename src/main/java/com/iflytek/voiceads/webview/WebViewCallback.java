/*
 * Receives the JavaScript prompts and load progress passed on by ProgressWebChromeClient.
 */
package com.iflytek.voiceads.webview;

import android.webkit.JsPromptResult;

public interface WebViewCallback {
	boolean onJsPrompt(String url, String message, String defaultValue,
			JsPromptResult result);
	void onProgress(int progress);
}
