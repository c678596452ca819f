package com.kc.openset.helper;

import java.security.MessageDigest;

public class HashUtil {
    public static String digestToHex(String value) {
        if (value == null || value.equals("")) {
            return "";
        }
        String strValue = value + "";
        String digest = "SHA-1";
        try {
            MessageDigest alga = MessageDigest.getInstance(digest);
            alga.update(strValue.getBytes());
            byte[] digestBuffer = alga.digest();
            StringBuffer hex = new StringBuffer();
            String stmp = "";
            for (int n = 0; n < digestBuffer.length; n++) {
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
