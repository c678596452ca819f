/*
 * Turns an error index into a message text; the private locale is fixed at US, so the English
 * array is always used.
 */
package com.iflytek.voiceads.errors;

import java.util.Locale;

public class ErrorMessages {
	private static Locale locale = Locale.US;

	public static String getMessage(int error) {
		String[] messageArray = ChineseMessages.chineseMessages;
		if (locale.equals(Locale.US))
			messageArray = EnglishMessages.englishMessages;
		// Index 0, negatives and indexes past the end all return entry 7.
		if (error > 0 && error < messageArray.length)
			return messageArray[error];
		else
			return messageArray[7];
	}
}
