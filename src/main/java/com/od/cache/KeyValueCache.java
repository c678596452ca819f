/*
 * Builds string keys by appending an ad's id and an event type to a caller-supplied StringBuilder,
 * then stores or reads a value under that key in the given map.
 */
package com.od.cache;

import com.od.util.ResponseBean;

import java.util.Map;

/**
 * 键值对缓存处理工具类
 */

public class KeyValueCache {





    /**
     * The builder is appended to, not cleared, so callers must pass an empty one for the key to be
     * exactly id plus type.
     */
    public static void putInCache(ResponseBean.AdInfo adInfo, StringBuilder builder, String type, Map<String, Object> map, String value) {
        builder.append(adInfo.getId());
        builder.append(type);
        map.put(builder.toString(), value);
    }

    public static Object getFromCache(ResponseBean.AdInfo adInfo, StringBuilder builder, String type, Map<String, Object> map) {
        builder.append(adInfo.getId());
        builder.append(type);
        return map.get(builder.toString());
    }
    public static StringBuilder newStringBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }
}
