package com.od.core;

import com.od.cache.KeyValueCache;
import com.od.util.ResponseBean;

/**
 * 事件上报: logs each reported event, and reports an ad's show or click once.
 */
public class EventReporter {
    public static EventReporter instance;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void report(ResponseBean.AdInfo adInfo, String event) {
        LogUtil.getInstance().debug("odEvent", event + ":" + adInfo.getId());
    }

    /**
     * type is "show" or "click"; a second call for the same ad and type reports nothing.
     */
    public void reportOnce(ResponseBean.AdInfo adInfo, String type) {
        if (KeyValueCache.getFromCache(adInfo, new StringBuilder(), type, SdkState.eventCache) == null) {
            HttpHelper.getInstance().reportEvent("https://api.example/event/" + type, adInfo);
            report(adInfo, type.equals("show") ? "曝光" : "点击");
        }
        KeyValueCache.putInCache(adInfo, new StringBuilder(), type, SdkState.eventCache, "111");
    }
}
