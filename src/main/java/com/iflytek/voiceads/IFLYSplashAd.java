/*
 * Loads one splash ad through AdLoader and shows it full size in a host container, with a skip
 * label that counts down once a second. showAd builds the view, reads count_down from the ad's
 * parameters (default 5) and posts the first tick. The main-looper handler decrements on each
 * message and reschedules itself until it reaches zero, then removes the view and reports the end
 * of the count-down. Skipping removes the view and cancels pending ticks through the same remove
 * method. The static watchExposure and loadImage helpers are shared with the banner view.
 */
package com.iflytek.voiceads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.voiceads.ad.AdResult;
import com.iflytek.voiceads.exception.AdException;
import com.iflytek.voiceads.listener.AdListener;
import com.iflytek.voiceads.listener.SplashListener;
import com.iflytek.voiceads.loading.AdLoader;
import com.iflytek.voiceads.request.AdRequester;
import com.iflytek.voiceads.utils.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Splash ad: loadAd() loads, showAd(container) shows the image with a skip count-down.
 */
public class IFLYSplashAd {
	private final Activity activity;
	private final SplashListener listener;
	private final AdLoader loader;
	private AdResult result;
	private ViewGroup container;
	private FrameLayout adView;
	private TextView skipView;
	private int countDown;

	/**
	 * Runs on the main looper so it can update skipView, and message 1 is the only one ever sent.
	 * Example: with countDown 5 the label reads 5, and the ticks show 4, 3, 2 and 1. The fifth
	 * tick, five seconds after showAd, reaches 0, removes the view and calls onCountDownEnd.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			countDown--;
			if (countDown > 0) {
				skipView.setText("跳过 " + countDown);
				sendEmptyMessageDelayed(1, 1000);
			} else {
				remove();
				listener.onCountDownEnd();
			}
		}
	};

	public IFLYSplashAd(Activity activity, String adUnitId, SplashListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.loader = new AdLoader(activity, adUnitId, new AdListener() {
			@Override
			public void onAdLoaded(AdResult adResult) {
				// The result is stored before the listener is told, so showAd can be called from
				// inside onAdLoaded.
				result = adResult;
				IFLYSplashAd.this.listener.onAdLoaded();
			}

			@Override
			public void onAdFailed(AdException exception) {
				IFLYSplashAd.this.listener.onAdFailed(exception);
			}
		});
	}

	public void setParameter(String key, Object value) {
		loader.addParam(key, value);
	}

	public void loadAd() {
		loader.start();
	}

	/**
	 * Shows the loaded ad in container; its exposure is told once the view is on screen.
	 */
	public void showAd(ViewGroup container) {
		// Precondition: the ad has loaded, because result is read below without a check. The
		// container is kept so that remove can take the view out later.
		this.container = container;
		adView = new FrameLayout(activity);
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		loadImage(imageView, result.getAdResponse().adData.imageUrl);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				result.handleClick();
				listener.onAdClick();
			}
		});
		adView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		skipView = new TextView(activity);
		skipView.setTextColor(Color.WHITE);
		skipView.setBackgroundColor(0x99000000);
		skipView.setPadding(20, 10, 20, 10);
		skipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove();
				listener.onAdSkip();
			}
		});
		adView.addView(skipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		Object count = result.getAdParam().getValue("count_down");
		// Anything other than an Integer falls back to 5, including a missing key, a Long or a
		// String. A value of 0 or less still shows for one second, because the first tick takes it
		// to zero or below and ends the count-down.
		countDown = count instanceof Integer ? (Integer) count : 5;
		skipView.setText("跳过 " + countDown);
		// Added at match-parent size to the host container. remove later takes out exactly this
		// adView.
		container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		watchExposure(adView, result, new Runnable() {
			@Override
			public void run() {
				listener.onAdExposure();
			}
		});
		// The count-down starts only after the view has been added to the container.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	private void remove() {
		// Pending ticks are dropped before the view is removed, so a skip is never followed by
		// onCountDownEnd.
		handler.removeMessages(1);
		container.removeView(adView);
	}

	/**
	 * Checks the ad's exposure at each layout of view until it holds, then runs onExposed once.
	 */
	static void watchExposure(final View view, final AdResult result, final Runnable onExposed) {
		// The listener stays registered across layouts until checkExposure returns true, so a view
		// that never qualifies keeps being checked on every layout.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (result.checkExposure(view)) {
					// The listener is unregistered before onExposed runs, so each watch reports at
					// most once.
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					onExposed.run();
				}
			}
		});
	}

	/**
	 * Fetches url and sets it on imageView on the main thread.
	 */
	static void loadImage(final ImageView imageView, String url) {
		// Uses the shared AdRequester client. A failure is only logged and the image stays empty.
		AdRequester.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Logger.error("IFLY_AD_SDK", "image fail: " + e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Decoding runs on OkHttp's callback thread; only setImageBitmap is posted through
				// the view to its UI thread. A stream that cannot be decoded gives a null bitmap,
				// which leaves the view without an image.
				final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
				imageView.post(new Runnable() {
					@Override
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
