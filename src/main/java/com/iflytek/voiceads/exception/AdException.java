package com.iflytek.voiceads.exception;

import com.iflytek.voiceads.errors.ErrorMessages;

/**
 * An error of the ad client: getErrorCode() gives its code, getMessage() its text from ErrorMessages.
 */
public class AdException extends Exception {

	private final int code;

	public AdException(int code) {
		super(ErrorMessages.getMessage(code));
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorDescription() {
		return getMessage();
	}
}
