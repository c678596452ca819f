/*
 * A WebView chrome client that stores the latest load progress and passes progress and JavaScript
 * prompt events on to a WebViewCallback.
 */
package com.iflytek.voiceads.webview;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressWebChromeClient extends WebChromeClient {

	private int progress;
	private WebViewCallback callback;

	public ProgressWebChromeClient(WebViewCallback callback) {
		this.callback = callback;
	}

	private void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return this.progress;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cmsg) {
		return super.onConsoleMessage(cmsg);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		// Returning true means the callback handles the prompt and must confirm or cancel result
		// itself.
		return callback.onJsPrompt(url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// progress is updated before the callback runs, so getProgress already returns the new
		// value inside onProgress.
		setProgress(newProgress);
		callback.onProgress(newProgress);
	}

}
