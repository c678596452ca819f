/*
 * Keeps the SDK's device and user values as strings in the private preferences file "openset".
 * Every getter reads through getString, and every setter writes through putString.
 */
package com.kc.openset.helper;

import android.content.Context;

/**
 * SharedPreferences of the SDK. A missing value reads as "".
 */
public class PrefsUtil {

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("openset", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but the next getString sees the new value at
        // once.
        context.getSharedPreferences("openset", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getDeviceId(Context context) {
        return getString(context, "deviceId");
    }

    public static void setDeviceId(Context context, String deviceId) {
        putString(context, "deviceId", deviceId);
    }

    public static String getDeviceType(Context context) {
        return getString(context, "deviceType");
    }

    public static void setDeviceType(Context context, String deviceType) {
        putString(context, "deviceType", deviceType);
    }

    public static String getUserId(Context context) {
        return getString(context, "userId");
    }
}
