package com.od.ad.view;

import com.od.core.LogUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stores the plan's flag on the banner's presenter.
 */
public class FlagCallback implements Callback {
    public final AdPresenter presenter;

    public FlagCallback(AdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtil.getInstance().info("odhttpresponse", "error:" + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            presenter.flag = data == null ? 0 : data.optInt("flag");
        } catch (Exception e) {
            LogUtil.getInstance().info("odhttpresponse", "解析数据失败");
        }
    }
}
