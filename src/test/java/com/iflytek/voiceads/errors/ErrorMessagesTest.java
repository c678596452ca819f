/*
 * Checks that ErrorMessages.getMessage gives the English text for a known code and "unknown error"
 * for any code outside its table.
 */
package com.iflytek.voiceads.errors;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {

    @Test
    public void givesTheTableEntryAndUnknownErrorOutsideIt() {
        assertEquals("network error", ErrorMessages.getMessage(1));
        assertEquals("param input error", ErrorMessages.getMessage(13));
        // 0 and 14 lie just outside the checked codes 1 and 13, so both edges of the range are
        // probed.
        assertEquals("unknown error", ErrorMessages.getMessage(0));
        assertEquals("unknown error", ErrorMessages.getMessage(14));
    }
}
