package com.iflytek.voiceads.ad;

import android.view.View;

import com.iflytek.voiceads.model.AdResponse;
import com.iflytek.voiceads.param.AdParam;

/**
 * A loaded ad: its exposure and click reports, and what it was loaded with.
 */
public abstract class AdResult {
	public abstract boolean handleClick();

	public abstract boolean checkExposure(View view);

	public abstract AdResponse getAdResponse();

	public abstract AdParam getAdParam();
}
