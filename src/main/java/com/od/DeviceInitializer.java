/*
 * Resolves a device identifier and registers the device with the ad server. init first treats a
 * device with no dial handler as unusable, then picks an identifier in order: IMEI (only with
 * phone-state permission below Android Q), an OAID cached in the "openadx" preferences, an OAID
 * fetched asynchronously through the MDID SDK with OaidCallback, and finally a persisted or newly
 * generated random id. requestInit gathers network and hardware fields into a map and posts them,
 * and its response sets SdkState.initFailed, which BannerController.loadBanner checks before
 * asking for ads. SdkState.deviceId, SdkState.adPosition and SdkState.isEmulator are shared static
 * fields written here.
 */
package com.od;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.od.core.HttpHelper;
import com.od.core.LogUtil;
import com.od.core.SdkState;
import com.od.oaid.OaidCallback;
import com.od.util.JsonUtil;
import com.od.util.OaidHelper;
import com.od.util.ResponseBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

public class DeviceInitializer {

    public static void init(Context context, String adPosition) {

        // 检测设备异常
        Boolean unavailable = checkDialerUnavailable(context);
        // checkDialerUnavailable has already stored its result in SdkState.isEmulator, so
        // returning here skips requestInit entirely and leaves SdkState.deviceId unset.
        if (unavailable) {
            LogUtil.getInstance().info("odInitError", "模拟器不能展示广告");
            return;
        }


        String imei = null;
        // The IMEI is only read below Android Q (API 29); on newer versions, or without
        // permission, imei stays null and the code falls through to the OAID sources.
        if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }
        // A blank IMEI is treated the same as null and moves on to the next source.
        if (imei != null && !imei.equals("")) {
            SdkState.deviceId = imei;
            requestInit(context, adPosition, imei);
        } else {

            // An OAID cached under "od_oaid" in the "openadx" preferences is reused directly, so
            // the MDID SDK is not queried again on later runs.
            if (!context.getSharedPreferences("openadx", Context.MODE_PRIVATE).getString("od_oaid", "").equals("")) {
                SdkState.deviceId = context.getSharedPreferences("openadx", Context.MODE_PRIVATE).getString("od_oaid", "");
                requestInit(context, adPosition, context.getSharedPreferences("openadx", Context.MODE_PRIVATE).getString("od_oaid", ""));
            } else {
                // Any exception in this block, including a missing MDID class, lands in the catch
                // below and switches to a generated id.
                try {
                    // These Class.forName probes throw ClassNotFoundException when the MDID
                    // classes are absent at runtime, so the fallback is taken before any MDID type
                    // is used.
                    Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
                    Class.forName("com.bun.miitmdid.core.ErrorCode");
                    Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                    Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
                    OaidHelper oaidGetter = new OaidHelper(new OaidCallback(context, adPosition));
                    long startTime = System.currentTimeMillis();
                    // The OAID itself arrives later through oaidGetter's listener; the returned
                    // code is only inspected here for immediate failures.
                    int ret = MdidSdkHelper.InitSdk(context, true, oaidGetter);
                    long endTime = System.currentTimeMillis();
                    // Each failure code that has a message is sent to the same OaidCallback, whose
                    // onOaidError falls back to a generated id and still calls requestInit.
                    if (ret == ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT){
                        oaidGetter.listener.onOaidError("不支持的设备");
                    } else if (ret == 1008613){ 
                        oaidGetter.listener.onOaidError("加载配置文件出错");
                    } else if (ret == 1008611){ 
                        oaidGetter.listener.onOaidError("不支持的设备厂商");
                    } else if (ret == 1008614){ 
                    } else if (ret == 1008615){
                        oaidGetter.listener.onOaidError("反射调用出错");
                    }
                } catch (Exception e) {
                    // If "open_adeviceid" is already stored, that earlier generated id is reused,
                    // so a random id is created only once while the preferences last.
                    LogUtil.getInstance().warn("dspError", "oaid获取失败，没有检测到相应的集成");
                    // <editor-fold desc="生成新deviceid">
                    // 自己随机生成
                    if (context.getSharedPreferences("openadx", Context.MODE_PRIVATE).getString("open_adeviceid", "") != null &&
                            !context.getSharedPreferences("openadx", Context.MODE_PRIVATE).getString("open_adeviceid", "").equals("")) {

                        SdkState.deviceId = context.getSharedPreferences("openadx", Context.MODE_PRIVATE).getString("open_adeviceid", "");
                        requestInit(context, adPosition, SdkState.deviceId);
                    } else {
                        // The generated id is the current epoch milliseconds followed by 18 random
                        // letters, for example 13 digits plus 18 letters gives a 31-character id.
                        String deviceId = "" + System.currentTimeMillis();
                        String seed = "";
                        // Math.random() * 26 lies in [0, 26), so adding 'a' and casting yields a
                        // letter from 'a' to 'z'.
                        for (int i = 0; i < 18; i++) {
                            // 随机产生新的字符并继续
                            seed += (char) (Math.random() * 26 + 'a');
                        }
                        deviceId = deviceId + seed;
                        SdkState.deviceId = deviceId;
                        SharedPreferences.Editor editor = context.getSharedPreferences("openadx", Context.MODE_PRIVATE).edit();
                        editor.putString("open_adeviceid", deviceId);
                        // commit writes synchronously, so the id is saved before requestInit sends
                        // it.
                        editor.commit();
                        requestInit(context, adPosition, deviceId);
                    }
                    // </editor-fold>
                }
            }
        }
    }


    /**
     * Records adPosition in SdkState, builds the device description and posts it asynchronously;
     * SdkState.initFailed changes only inside the callback, so its value is not final when this
     * method returns. OaidCallback also calls this once it has an id.
     */
    public static void requestInit(Context context, String adPosition, String deviceId) {
        // 设置广告位id
        SdkState.adPosition = adPosition;
        Map<String, Object> params = new HashMap<String, Object>();
        // <editor-fold desc="获取ip地址">
        String ipAddress = null;
        try {
            // The labelled break leaves both loops at the first non-loopback address, which may be
            // IPv4 or IPv6 depending on interface order; with no such address ipAddress stays
            // null.
            label:
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipAddress = inetAddress.getHostAddress().toString();
                        break label;
                    }
                }
            }
        } catch (SocketException ex) {
            // A failure while listing interfaces also sends a null ip.
            ipAddress = null;
        }
        params.put("ip", ipAddress);// ip地址
        // </editor-fold>
        params.put("deviceType", (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0); // 手机为0，平板为1
        // deviceType is 1 when the masked screen size is LARGE or above. make stays "OTHER"
        // without phone-state permission; with it, the upper-cased manufacturer is kept only when
        // it is one of the seven listed names.
        String make = "OTHER";
        if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            make = Build.MANUFACTURER.toUpperCase();
            if (!make.equals("HUAWEI") && !make.equals("XIAOMI") && !make.equals("VIVO") && !make.equals("LENOVO") && !make.equals("MEIZU")
                    && !make.equals("OPPO") && !make.equals("SAMSUNG")) {
                make = "OTHER";
            }
        }
        params.put("make", make); // 手机品牌
        // Model and OS version are sent as empty strings when phone-state permission is missing.
        params.put("model", hasPermission(context, Manifest.permission.READ_PHONE_STATE) ? Build.MODEL : ""); // 手机型号
        params.put("os", 1); // 1表示安卓
        params.put("osv", hasPermission(context, Manifest.permission.READ_PHONE_STATE) ? Build.VERSION.RELEASE : ""); // 操作系统版本
        int carrier = 0;//未知
        // Below Android P the IMSI is read even without the permission; the catch absorbs any
        // failure, leaving IMSI empty and carrier 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            String IMSI = "";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                IMSI = telephonyManager.getSubscriberId();
            } catch (Exception e) {

            }

            if (IMSI == null || IMSI.equals("")) {
                carrier = 0;
            } else {
                // The carrier is chosen by the IMSI's first five digits (mobile country code plus
                // network code); for example an IMSI starting "46001" gives 2, and any other
                // prefix gives 0.
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                    carrier = 1;//中国移动
                } else if (IMSI.startsWith("46001")) {
                    carrier = 2;//中国联通
                } else if (IMSI.startsWith("46003")) {
                    carrier = 3;//中国电信
                } else {
                    carrier = 0;//未知
                }
            }
        }
        params.put("carrier", carrier); // 网络运营商
        // Resulting values: 0 without Wi-Fi-state permission or when Wi-Fi is neither connected
        // nor connecting (or its state is null), 1 when connected or connecting, 2 when no Wi-Fi
        // NetworkInfo exists, and -1 when there is no ConnectivityManager.
        int netType = 0;
        if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                netType = -1;
            } else {
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifi != null) {//WIFI
                    NetworkInfo.State state = wifi.getState();
                    if (state != null) {
                        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                            netType = 1;
                        } else
                            netType = 0;
                    }
                } else {
                    netType = 2;
                }
            }
        }
        params.put("connectionType", netType); // 网络类型
        params.put("deviceId", deviceId); // 当前设备号，获取不到则为随机数
        LogUtil.getInstance().debug("odhttpresponse", "url:https://api.example/equipment/init_equipment");
        HttpHelper.getInstance().post("https://api.example/equipment/init_equipment", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.getInstance().info("odhttpresponse", "error:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp's body().string() reads the whole body and can be called only once per
                // response.
                String str = response.body().string();
                LogUtil.getInstance().debug("odhttpresponse", "res:" + str);
                try {
                    // Code 1 clears initFailed and any other code sets it, after which loadBanner
                    // rejects requests with 70010; a JSON parse error leaves initFailed unchanged.
                    ResponseBean bean = JsonUtil.parse(str, ResponseBean.class);
                    if (bean.getCode() == 1) {  // 初始化成功
                        SdkState.initFailed = false;
                        LogUtil.getInstance().debug("initError", "成功");
                    } else {
                        SdkState.initFailed = true;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    LogUtil.getInstance().info("initError", "解析数据失败");
                }
            }
        });
    }

    /**
     * Asks the package manager for an activity that handles ACTION_DIAL on a tel: URI; when none
     * resolves, true is returned and also stored in SdkState.isEmulator for loadBanner.
     */
    public static Boolean checkDialerUnavailable(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:" + "123456"));
        intent.setAction(Intent.ACTION_DIAL);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return SdkState.isEmulator = (componentName == null);
    }

    /**
     * Writes the same SdkState.adPosition that requestInit sets, so whichever runs last wins.
     */
    public static void setChannel(String channel) {
        SdkState.adPosition = channel;
    }


    /**
     * 重置logger
     *
     * @param debug
     */
    public static void resetLogger(boolean debug) {
        LogUtil.getInstance().reset();
    }

    /**
     * Returns true only when PackageManager reports PERMISSION_GRANTED for this app's own package
     * name.
     */
    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        int permissionInt = packageManager.checkPermission(permission, context.getPackageName());
        if (permissionInt == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
