/*
 * Converts OkHttp's answer to a plan search into a Message for a controller's Handler, so the
 * result is handled on that handler's looper instead of OkHttp's thread. A network failure becomes
 * code 70002 and a body that cannot be parsed becomes 70003. A parsed answer whose code is not 1,
 * or whose data is null, passes on the server's own code and message.
 */
package com.od.ad.view;

import android.os.Handler;
import android.os.Message;

import com.od.banner.BannerController;
import com.od.core.LogUtil;
import com.od.util.JsonUtil;
import com.od.util.ResponseBean;

import org.json.JSONException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of a plan search, handed to the controller's handler: message 1 with the ad, or message 2
 * with a map of code and message.
 */
public class ResponseCallback implements Callback {
    public final Handler handler;

    public ResponseCallback(BannerController bannerController) {
        this(bannerController.handler);
    }

    public ResponseCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        sendError(70002, "od网络请求失败" + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        LogUtil.getInstance().debug("odhttpresponse", body);
        try {
            ResponseBean bean = JsonUtil.parse(body, ResponseBean.class);
            if (bean.getCode() == 1 && bean.getData() != null) {
                Message message = new Message();
                message.what = 1;
                message.obj = bean.getData();
                handler.sendMessage(message);
            } else {
                sendError(bean.getCode(), bean.getMessage());
            }
        } catch (JSONException e) {
            sendError(70003, "od数据解析失败" + e.getMessage());
        }
    }

    /**
     * The code is boxed to an Integer in the map, which is the type the controllers cast it back
     * to when they handle message 2.
     */
    public final void sendError(int code, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", msg);
        Message message = new Message();
        message.what = 2;
        message.obj = map;
        handler.sendMessage(message);
    }
}
