/*
 * A loaded ad that reports its impression and click to the monitor URLs from the response.
 * checkExposure reports impress_urls once the view is visible, shown and on screen. The app must
 * also be in the foreground, and the screen unlocked unless lock_screen_ad is set. handleClick
 * first opens the deep link or, if it cannot, the fallback URL, which starts a download for action
 * type 3. It then reports click_urls, but only after a successful exposure. The exposed and
 * clicked flags stop repeat reports once a report has succeeded.
 */
package com.iflytek.voiceads.loading;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.iflytek.voiceads.ad.AdResult;
import com.iflytek.voiceads.download.DownloadManager;
import com.iflytek.voiceads.listener.AdListener;
import com.iflytek.voiceads.model.AdResponse;
import com.iflytek.voiceads.param.AdConstants;
import com.iflytek.voiceads.param.AdParam;
import com.iflytek.voiceads.request.ClickReporter;
import com.iflytek.voiceads.utils.AdUtils;
import com.iflytek.voiceads.utils.Logger;
import com.iflytek.voiceads.utils.MonitorUtils;

import org.json.JSONArray;

public class ClickAd extends AdResult {

	private AdResponse adResponse;
	private Context context;
	private boolean clicked = false;
	private boolean exposed = false;
	private AdParam adParam;
	private AdListener listener;

	public ClickAd(Context context, AdParam adParam, AdResponse adResponse,
			AdListener listener) {
		this.context = context;
		this.adParam = adParam;
		this.adResponse = adResponse;
		this.listener = listener;
	}

	@Override
	public boolean handleClick() {
		// The deep link or landing page opens on every call, even when the click was already
		// reported or the ad is not yet exposed.
		handleDeepLink();
		if (this.clicked) {
			Logger.debug("IFLY_AD_SDK", "has click");
			return true;
		}
		if (this.adResponse.adData.monitor == null) {
			Logger.debug("IFLY_AD_SDK", "monitor null");
			return false;
		}
		if (this.adResponse.adData.monitor.has("click_urls")) {
			try {
				// A click before a successful checkExposure is not reported and returns false, so
				// a later click can still report it.
				if (this.exposed) {
					MonitorUtils.report(
							this.adResponse.adData.monitor
									.optJSONArray("click_urls"), context, 2);
					this.clicked = true;
					return true;
				}
			} catch (Throwable e) {
				Logger.error("IFLY_AD_SDK", "temp clk error : " + e.getMessage());
			}
			return false;
		} else {
			Logger.debug("IFLY_AD_SDK", "monitor no click");
			return false;
		}
	}

	private void openUrl(String url) {
		// about:blank is rejected on its own because isValidUrl accepts about: URLs.
		if (URLUtil.isValidUrl(url) && !url.equals("about:blank")) {
			// Action type 3 starts a download. Any other type sends the URL to ClickReporter,
			// along with the general monitor URLs and extras as JSON strings, then logs an H5Open
			// event.
			if (adResponse.adData.actionType != 3) {
				String md = null;
				if (adResponse.adData.monitor != null
						&& adResponse.adData.monitor
								.has("general_monitor_urls")) {
					md = adResponse.adData.monitor.optJSONArray(
							"general_monitor_urls").toString();
				}
				String ex = null;
				if (adResponse.extras != null) {
					ex = adResponse.extras.toString();
				}
				ClickReporter.report(context, url, adParam, adResponse.sid,
						adResponse.adData.reportParam, md, ex);
				MonitorUtils.sendEvent(AdConstants.EVENT_URL + "type=H5Open&sid="
						+ adResponse.sid);
			} else {
				startDownload();
			}
		} else {
			Logger.debug("IFLY_AD_SDK", "invalid click url: " + url);
		}
	}

	/**
	 * deep link
	 */
	private void handleDeepLink() {
		String deepLinkUrl = adResponse.adData.deepLinkUrl;
		String fallbackUrl = adResponse.adData.fallbackUrl;
		// An empty link, a link that is not a deep link, or one no activity can resolve falls back
		// to fallbackUrl; only the last two cases also send NotInstall.
		if (!TextUtils.isEmpty(deepLinkUrl)) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(deepLinkUrl));
			if (AdUtils.isDeepLink(deepLinkUrl)
					&& AdUtils.canResolve(context.getApplicationContext(), intent)) {
				try {
					// NEW_TASK lets startActivity work from a non-Activity context; CLEAR_TASK
					// makes the target start in a fresh task.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					MonitorUtils.sendEvent(AdConstants.EVENT_URL + "type=DeepLink&sid="
							+ adResponse.sid);
				} catch (Throwable e) {
					MonitorUtils.sendEvent(AdConstants.EVENT_URL + "type=DeepFail&sid="
							+ adResponse.sid);
					Logger.error("IFLY_AD_SDK", "temp deep" + e.getMessage());
				}
			} else {
				openUrl(fallbackUrl);
				MonitorUtils.sendEvent(AdConstants.EVENT_URL + "type=NotInstall&sid="
						+ adResponse.sid);
			}
		} else {
			openUrl(fallbackUrl);
		}
	}

	private void startDownload() {
		DownloadManager manager = DownloadManager.getInstance(context
				.getApplicationContext());
		manager.setListener(listener);
		// The download_alert ad parameter sets the manager's alert flag.
		manager.setAlert(adParam.getBooleanValue("download_alert"));
		manager.start(context, adResponse.adData);
		Logger.debug("IFLY_AD_SDK", "startTempDownload");
	}

	@Override
	public boolean checkExposure(View view) {
		if (this.exposed) {
			Logger.debug("IFLY_AD_SDK", "has exposure");
			return true;
		}
		if (this.adResponse.adData.monitor == null) {
			Logger.debug("IFLY_AD_SDK", "monitor null");
			return false;
		}
		if (!this.adResponse.adData.monitor.has("impress_urls")) {
			Logger.debug("IFLY_AD_SDK", "monitor no imp");
			return false;
		}
		// Unless lock_screen_ad is true, a locked screen blocks the impression.
		if (!adParam.getBooleanValue("lock_screen_ad")) {
			if (AdUtils.isScreenLocked(context)) {
				Logger.debug("IFLY_AD_SDK", "exposure fail - L");
				return false;
			}
		}
		boolean sBackground = AdUtils.isBackground(context);
		boolean sVisible = view.getVisibility() == View.VISIBLE;
		boolean sShown = view.isShown();
		boolean sScreen = AdUtils.isOnScreen(context, view);
		if (!sBackground && sVisible && sShown && sScreen) {
			JSONArray array = null;
			try {
				// The impression URLs are built using the auction_price parameter; a null result
				// aborts without marking the ad as exposed.
				array = MonitorUtils.buildImpressionUrls(adParam.getValue("auction_price"),
						this.adResponse.adData.monitor
								.optJSONArray("impress_urls"));
				if (array == null) {
					Logger.debug("IFLY_AD_SDK", "impArray null");
					return false;
				}
			} catch (Throwable e) {
				Logger.error("IFLY_AD_SDK", "temp imp error : " + e.getMessage());
				return false;
			}
			// exposed is set before report runs, so an exception thrown from report still leaves
			// the ad counted as exposed.
			this.exposed = true;
			MonitorUtils.report(array, context, 1);
			return true;
		} else {
			Logger.debug("IFLY_AD_SDK", "exposure fail -" + ": B:" + sBackground
					+ " V:" + sVisible + " S:" + sShown + " I:" + sScreen);
			return false;
		}

	}

	@Override
	public AdResponse getAdResponse() {
		return this.adResponse;
	}

	@Override
	public AdParam getAdParam() {
		return this.adParam;
	}

}
