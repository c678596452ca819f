package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.exception.AdException;

/**
 * Banner listener: failure, loaded, click, close and exposure; a() and b() are never called.
 */
public interface BannerListener {
	void a();

	void onAdFailed(AdException e);

	void b();

	void onAdLoaded();

	void onAdClick();

	void onAdClose();

	void onAdExposure();
}
