/*
 * Receives the MDID SDK's OAID result, and each path ends in DeviceInitializer.requestInit with
 * some device id. A non-empty OAID is stored under "od_oaid" and sent; an empty OAID or an error
 * falls back to the persisted "open_adeviceid" or a newly generated id. context and adPosition are
 * captured at construction by DeviceInitializer.init and passed through unchanged.
 */
package com.od.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.od.DeviceInitializer;
import com.od.core.LogUtil;
import com.od.core.SdkState;
import com.od.core.SdkUtil;
import com.od.util.OaidHelper;

/**
 * oaid 回调
 */
public final class OaidCallback implements OaidHelper.OaidListener {

    public final String adPosition;
    public final Context context;

    @Override
    public void onOaidGot(String oaid) {
        if (!oaid.isEmpty()) {
            LogUtil.getInstance().info("oaid获取成功", "oaid=" + oaid);
            // Storing the OAID under "od_oaid" lets a later DeviceInitializer.init reuse it
            // without asking the MDID SDK again.
            SdkUtil.putString(context,"od_oaid",oaid);
            SdkState.deviceId = oaid;
            DeviceInitializer.requestInit(context,adPosition,oaid);
        } else {
            // <editor-fold desc="生成新的deviceid">
            String deviceId;
            // 自己随机生成
            if (SdkUtil.getString(context,"open_adeviceid")!=null &&
                    !SdkUtil.getString(context,"open_adeviceid").equals("")) {
                // A previously generated id is reused so the same device keeps one id across runs.
                SdkState.deviceId = SdkUtil.getString(context,"open_adeviceid");

            } else {
                // Same format as in DeviceInitializer: epoch milliseconds plus 18 random lowercase
                // letters, then saved for reuse.
                deviceId = "" + System.currentTimeMillis();
                String seed = "";
                for (int i = 0; i < 18; i++) {
                    // 随机产生新的字符并继续
                    seed += (char) (Math.random() * 26 + 'a');
                }
                deviceId = deviceId + seed;
                SdkState.deviceId = deviceId;
                SdkUtil.putString(context,"open_adeviceid",deviceId);
            }
            DeviceInitializer.requestInit(context,adPosition,SdkState.deviceId);
            // </editor-fold>
        }
    }

    @Override
    public void onOaidError(String errorMsg) {
        // Unlike onOaidGot, the fallback below runs only when SdkState.deviceId is still empty, so
        // an id already set earlier in this process is kept and resent.
        LogUtil.getInstance().info("oaid获取失败", "message=" + errorMsg);
        // <editor-fold desc="生成新device">
        if (TextUtils.isEmpty(SdkState.deviceId)) {
            // 自己随机生成
            String deviceId;
            if (SdkUtil.getString(context,"open_adeviceid")!=null &&
                    !SdkUtil.getString(context,"open_adeviceid").equals("")) {
                SdkState.deviceId = SdkUtil.getString(context,"open_adeviceid");

            } else {
                deviceId = "" + System.currentTimeMillis();
                String seed = "";
                for (int i = 0; i < 18; i++) {
                    // 随机产生新的字符并继续
                    seed += (char) (Math.random() * 26 + 'a');
                }
                deviceId = deviceId + seed;
                SdkState.deviceId = deviceId;
                SdkUtil.putString(context,"open_adeviceid",deviceId);
            }
        }
        // requestInit runs whether or not an id was chosen in this method.
        DeviceInitializer.requestInit(context,adPosition,SdkState.deviceId);
        // </editor-fold>
    }

    public OaidCallback(Context context, String adPosition) {
        this.context = context;
        this.adPosition = adPosition;
    }
}
