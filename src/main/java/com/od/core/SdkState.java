package com.od.core;

import com.od.util.AdCallback;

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

    /**
     * The checks before a load: an emulator gives 70009 and a failed init 70010; true when the load
     * is refused.
     */
    public static boolean refuse(AdCallback listener) {
        if (isEmulator) {
            LogUtil.getInstance().info("odInitError", "模拟器不能展示广告");
            listener.onAdError(70009, "od模拟器不能展示广告");
            return true;
        } else if (initFailed) {
            LogUtil.getInstance().info("odInitError", "初始化失败了，不能调用广告");
            listener.onAdError(70010, "od初始化失败了，不能调用广告");
            return true;
        }
        return false;
    }
}
