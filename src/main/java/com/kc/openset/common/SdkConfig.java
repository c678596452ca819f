/*
 * Process-wide static state for the SDK: the app id, screen and user-agent values, per-network
 * initialization flags, and the listeners that loaders leave for activities to pick up. It also
 * builds request ids and reads device identity from PrefsUtil, writing a fallback id when none is
 * stored.
 */
package com.kc.openset.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.kc.openset.AdCallback;
import com.kc.openset.AdListener;
import com.kc.openset.AdStateListener;
import com.kc.openset.RewardAdListener;
import com.kc.openset.helper.PrefsUtil;
import com.kc.openset.ydnews.YdNewsCallback;

public class SdkConfig {

    public static String appId;
    public static String sessionId ="";
    public static boolean debug =false;



    public static int screenWidth =0;
    public static int   screenHeight= 0;
    public static String userAgent = "";
    public static boolean chuanshanjiaInitialized =false;
    public static YdNewsCallback newsLoader;
    public static AdStateListener bannerListener;
    public static AdListener splashListener;
    public static AdListener interstitialListener;
    public static AdListener videoListener;
    public static AdListener rewardVideoListener;
    /**
     * Set by ContentLoader just before it starts the content activity in mode 1.
     */
    public static AdCallback listener;
    public static RewardAdListener drawListener;

    public static boolean sigmobInitialized =false;
    public static boolean kuaishouInitialized=false;
    public static boolean guangdiantongInitialized=false;
    public static boolean closed=false;

    public static String deviceIdCache = "";
    public static String oaidCache = "";
    public static String screenMetric = "";

    /**
     * 生成（连接）唯一请求ID
     */
    public static String generateRequestId(){
        // The id is the millisecond timestamp, 13 digits for current times, followed by three
        // random letters.
        long timeStamp = System.currentTimeMillis();
        // 13位
        StringBuilder requestId = new StringBuilder("" + timeStamp);
        // 生成3为小写英文字母 从a-z
        for (int i = 0; i < 3; i++) {
            // Math.random()*26 lies in [0,26), so adding 97 and truncating gives 97 to 122, that
            // is 'a' to 'z'.
            int cha = (int) (Math.random() * 26 + 97);
            requestId.append((char) cha);
        }
        return requestId.toString();
    }


    public static boolean isOaidMode(Context context){
        String deviceId = PrefsUtil.getDeviceId(context);
        String deviceType = PrefsUtil.getDeviceType(context);

        // True only when a stored id exists and its type is exactly "oaid"; an empty id with type
        // oaid gives false.
        if(!deviceId.equals("") && deviceType.equals("oaid")){
            return true;
        }

        return false;

    }


    public static String getDeviceId(Context context){
       // The stored id is returned only when both id and type are non-empty; otherwise a fixed id
       // with type "custom" is saved, so later calls find and return it.
       if(!PrefsUtil.getDeviceId(context).equals("") && !PrefsUtil.getDeviceType(context).equals("")){
           Log.e("deviceType:"+ PrefsUtil.getDeviceType(context),"deviceId:"+PrefsUtil.getDeviceId(context));
           return PrefsUtil.getDeviceId(context);
       }else{
            PrefsUtil.setDeviceId(context,"0000000aaaaaa");
            PrefsUtil.setDeviceType(context,"custom");
           return "0000000aaaaaa";
       }
    }

    /**
     * The phone's IMEI, or "" where the permission or the device does not give it.
     */
    public static String getImei(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
