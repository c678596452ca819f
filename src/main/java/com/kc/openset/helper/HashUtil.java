/*
 * Returns the SHA-1 digest of a string as 40 lowercase hex characters. Null or empty input gives
 * an empty string, and any failure is rethrown unchecked.
 */
package com.kc.openset.helper;

import java.security.MessageDigest;

public class HashUtil {
    public static String digestToHex(String value) {
        if (value == null || value.equals("")) {
            return "";
        }
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            alga.update(value.getBytes());
            byte[] digestBuffer = alga.digest();
            StringBuffer hex = new StringBuffer();
            String stmp = "";
            for (int n = 0; n < digestBuffer.length; n++) {
                // Masking with 0xFF turns byte -1 into "ff" rather than a sign-extended value, and
                // a one-digit result such as "a" gets a leading zero.
                stmp = (java.lang.Integer.toHexString(digestBuffer[n] & 0xFF));
                if (stmp.length() == 1)
                    hex.append("0");
                hex.append(stmp);
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
