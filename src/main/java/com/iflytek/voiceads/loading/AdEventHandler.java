/*
 * Passes ad load results to an AdListener on the main thread. dispatch posts a message whose what
 * is 0 with an AdResult or 1 with an AdException, and handleMessage casts obj to match and calls
 * the listener.
 */
package com.iflytek.voiceads.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.voiceads.ad.AdResult;
import com.iflytek.voiceads.exception.AdException;
import com.iflytek.voiceads.listener.AdListener;
import com.iflytek.voiceads.utils.Logger;

public class AdEventHandler extends Handler {

	private AdListener listener;

	public AdEventHandler() {
		// Binding to the main looper makes listener callbacks run on the UI thread, whatever
		// thread calls dispatch.
		super(Looper.getMainLooper());
	}

	public void dispatch(int type, Object object) {
		Message message = obtainMessage(type, object);
		sendMessage(message);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages handled while no listener is set are logged and dropped.
		if (this.listener == null) {
			Logger.error("IFLY_AD_SDK", "temp listener is null");
			return;
		}
		switch (msg.what) {
		// 0 - success
		case 0:
			AdResult result = (AdResult) msg.obj;
			this.listener.onAdLoaded(result);
			break;
		// 1 - error
		case 1:
			AdException exception = (AdException) msg.obj;
			this.listener.onAdFailed(exception);
			break;
		}
	}

}
