/*
 * Wraps an AdLoader in a FrameLayout banner. loadAd stores the listener and starts the loader,
 * whose callback keeps the AdResult and forwards either success or failure. showAd needs that
 * result: it fills the view with the ad image and a close label and watches for exposure through
 * IFLYSplashAd's static helpers. destroy detaches the view and drops the listener.
 */
package com.iflytek.voiceads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.voiceads.ad.AdResult;
import com.iflytek.voiceads.exception.AdException;
import com.iflytek.voiceads.listener.AdListener;
import com.iflytek.voiceads.listener.BannerListener;
import com.iflytek.voiceads.loading.AdLoader;

/**
 * Banner ad view: loadAd(listener) loads, showAd() shows the image with a close button, destroy()
 * destroys.
 */
public class IFLYBannerAd extends FrameLayout {
	private final AdLoader loader;
	private BannerListener listener;
	/**
	 * Null until the loader reports success. showAd and the click handler read it without a check,
	 * so showAd must only run after onAdLoaded.
	 */
	private AdResult result;

	private IFLYBannerAd(Activity activity, String adUnitId) {
		super(activity);
		loader = new AdLoader(activity, adUnitId, new AdListener() {
			@Override
			public void onAdLoaded(AdResult adResult) {
				// The result is stored before the listener is told, so the host may call showAd
				// from inside onAdLoaded.
				result = adResult;
				// The listener is null after destroy, so a late answer is still stored but not
				// reported.
				if (listener != null) {
					listener.onAdLoaded();
				}
			}

			@Override
			public void onAdFailed(AdException exception) {
				if (listener != null) {
					listener.onAdFailed(exception);
				}
			}
		});
	}

	public static IFLYBannerAd createBannerAd(Activity activity, String adUnitId) {
		return new IFLYBannerAd(activity, adUnitId);
	}

	public void setParameter(String key, Object value) {
		loader.addParam(key, value);
	}

	public void loadAd(BannerListener listener) {
		this.listener = listener;
		loader.start();
	}

	/**
	 * Shows the loaded ad at the width of this view; its exposure is told once it is on screen.
	 */
	public void showAd() {
		// Clears any earlier image and close label so that repeated showAd calls do not stack
		// views.
		removeAllViews();
		ImageView imageView = new ImageView(getContext());
		imageView.setAdjustViewBounds(true);
		IFLYSplashAd.loadImage(imageView, result.getAdResponse().adData.imageUrl);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is reported to the ad result first, then the host listener is told.
				result.handleClick();
				listener.onAdClick();
			}
		});
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView closeView = new TextView(getContext());
		closeView.setText("关闭");
		closeView.setTextColor(Color.WHITE);
		closeView.setBackgroundColor(0x99000000);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeAllViews();
				listener.onAdClose();
			}
		});
		addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		// Exposure is measured on the whole banner, not only the image, and reported once it first
		// holds.
		IFLYSplashAd.watchExposure(this, result, new Runnable() {
			@Override
			public void run() {
				listener.onAdExposure();
			}
		});
	}

	/**
	 * Takes the banner out of its container; a destroyed banner tells nothing more.
	 */
	public void destroy() {
		removeAllViews();
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		listener = null;
	}
}
