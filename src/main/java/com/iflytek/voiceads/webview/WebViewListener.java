/*
 * Listener for page start, page finish, error (with code and description) and close events.
 */
package com.iflytek.voiceads.webview;

import android.webkit.WebView;

public interface WebViewListener {
	void onPageStarted();
	void onPageFinished(WebView webView, String jInterface);
	void onError(int errorCode, String description);
	void onClose();
}
