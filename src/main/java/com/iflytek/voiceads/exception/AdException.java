package com.iflytek.voiceads.exception;

/**
 * The client's error under the name that the loading code uses.
 */
public class AdException extends com.iflytek.voiceads.d.a {

	public AdException(int code) {
		super(code);
	}
}
