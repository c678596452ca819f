package com.od.core;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the od SDK: set by DeviceInitializer, read by the controllers before every load.
 */
public class SdkState {
    public static String deviceId;
    public static String adPosition;
    public static boolean initFailed = false;
    public static boolean isEmulator = false;
    /**
     * Ad id plus event name ("show", "click") of every event already reported.
     */
    public static Map<String, Object> eventCache = new HashMap<>();
}
