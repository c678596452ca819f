package com.iflytek.voiceads.d;

import com.iflytek.voiceads.errors.ErrorMessages;

/**
 * An error of the ad client: a() gives its code, getMessage() its text from ErrorMessages.
 */
public class a extends Exception {

	private final int code;

	public a(int code) {
		super(ErrorMessages.getMessage(code));
		this.code = code;
	}

	public int a() {
		return code;
	}

	public String getErrorDescription() {
		return getMessage();
	}
}
