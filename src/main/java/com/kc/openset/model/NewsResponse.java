package com.kc.openset.model;

import java.util.List;

/**
 * A batch of articles and the cursor of the next one; data is null when the server sent none, and
 * message then says why.
 */
public class NewsResponse {
    public List<NewsItem> data;
    public int batch;
    public String message;

    public List<NewsItem> getData() {
        return data;
    }

    public int getBatch() {
        return batch;
    }

    public String getMessage() {
        return message;
    }
}
