package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.exception.AdException;

/**
 * Splash listener: failure, loaded, shown and exposed, click, skip, count-down end; a() and b() are
 * never called.
 */
public interface SplashListener {
	void a();

	void onAdFailed(AdException e);

	void b();

	void onAdExposure();

	void onAdSkip();

	void onAdClick();

	void onCountDownEnd();

	void onAdLoaded();
}
