/*
 * Turns the content server's JSON into a NewsResponse with the message, the next batch cursor and
 * the articles. parse throws JSONException when the text is not a JSON object or an entry of data
 * is not an object.
 */
package com.kc.openset.infolist;

import com.kc.openset.model.NewsItem;
import com.kc.openset.model.NewsResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the content server's answer: {"message", "batch", "data": [{"title", "url", "image",
 * "source"}]}.
 */
public class NewsParser {

    public static NewsResponse parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        NewsResponse response = new NewsResponse();
        response.message = object.optString("message");
        response.batch = object.optInt("batch");
        JSONArray data = object.optJSONArray("data");
        // Without a data array the list stays null, not empty, e.g. {"message":"x"} gives null
        // data and batch 0.
        if (data != null) {
            response.data = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject article = data.getJSONObject(i);
                NewsItem item = new NewsItem();
                item.title = article.optString("title");
                item.url = article.optString("url");
                item.image = article.optString("image");
                item.source = article.optString("source");
                response.data.add(item);
            }
        }
        return response;
    }
}
