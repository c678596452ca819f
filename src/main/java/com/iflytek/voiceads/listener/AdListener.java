/*
 * The load outcome: onAdLoaded passes the loaded AdResult, and onAdFailed passes the AdException.
 */
package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.ad.AdResult;
import com.iflytek.voiceads.exception.AdException;

public interface AdListener {
	void onAdLoaded(AdResult result);

	void onAdFailed(AdException exception);
}
