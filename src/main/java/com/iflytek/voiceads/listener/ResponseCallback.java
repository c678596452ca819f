package com.iflytek.voiceads.listener;

/**
 * Answer of an ad request: the body, or an error number of ErrorMessages' table.
 */
public interface ResponseCallback {
	void onResponse(byte[] data);

	void onError(int error);
}
