/*
 * Loads one ad and reports the result to an AdListener. start sends the request with the callback.
 * The callback decodes the UTF-8 body, parses it into the AdResponse and, on code 70200 with ad
 * data, wraps it in a ClickAd. The callback's outcomes go through the AdEventHandler, so the
 * listener runs on the main thread. addParam fills the AdParam that the request and the ClickAd
 * both read.
 */
package com.iflytek.voiceads.loading;

import android.app.Activity;
import android.content.Context;

import com.iflytek.voiceads.exception.AdException;
import com.iflytek.voiceads.listener.AdListener;
import com.iflytek.voiceads.listener.ResponseCallback;
import com.iflytek.voiceads.model.AdResponse;
import com.iflytek.voiceads.param.AdParam;
import com.iflytek.voiceads.request.AdRequester;
import com.iflytek.voiceads.utils.Logger;

public class AdLoader {
	private AdParam adParam;
	private Context context;
	private AdListener listener;
	private AdResponse adResponse;
	private AdEventHandler handler;
	// callback
	private ResponseCallback callback = new ResponseCallback() {

		@Override
		public void onResponse(byte[] data) {
			try {
				// If the host Activity is finishing, the callback reports code 71009 and never
				// decodes the response.
				if (context instanceof Activity) {
					if (((Activity) context).isFinishing()) {
						handler.dispatch(1, new AdException(71009));
						Logger.debug("IFLY_AD_SDK", "activity is finishing");
						return;
					}
				}
				String jsonString = new String(data, "utf-8");
				Logger.debug("IFLY_AD_SDK", "response -> " + jsonString);
				adResponse.parse(jsonString);
				// Code 70200 alone is not enough: a missing adData is reported as a failure
				// carrying that same code.
				if (70200 == adResponse.errorCode) {
					if (adResponse.adData != null) {
						// success
						ClickAd result = new ClickAd(context, adParam,
								adResponse, listener);
						handler.dispatch(0, result);
					} else {
						handler.dispatch(1, new AdException(adResponse.errorCode));
					}
				} else {
					handler.dispatch(1, new AdException(adResponse.errorCode));
				}
			} catch (AdException e) {
				handler.dispatch(1, e);
			} catch (Throwable e) {
				handler.dispatch(1, new AdException(71003));
				Logger.error("IFLY_AD_SDK", e.getMessage());
			}
		}

		@Override
		public void onError(int error) {
			// If building or posting the exception fails, the error is only logged.
			try {
				handler.dispatch(1, new AdException(error));
			} catch (Throwable e) {
				Logger.error("IFLY_AD_SDK", "temp ad request onError " + error);
			}
		}
	};

	public AdLoader(Context context, String adUnitId, AdListener listener) {
		this.context = context;
		this.listener = listener;
		this.adParam = new AdParam(adUnitId);
		// AdResponse gets the application context, while the original context is kept for the
		// Activity check and the ClickAd.
		this.adResponse = new AdResponse(this.context.getApplicationContext());
		handler = new AdEventHandler();
		handler.setListener(this.listener);
	}

	/**
	 * synchronized runs calls to start on one loader one at a time.
	 */
	public synchronized void start() {
		try {
			AdRequester.sendRequest(context.getApplicationContext(), adParam, callback);
		} catch (AdException e) {
			handler.dispatch(1, e);
			Logger.debug("IFLY_AD_SDK", e.getErrorDescription());
		} catch (Exception e) {
			Logger.error("IFLY_AD_SDK", e.getMessage());
		}
	}

	/**
	 * Call this before start so the values are in the AdParam when the request is sent.
	 */
	public void addParam(String key, Object value) {
		this.adParam.setValue(key, value);
	}

}
