/*
 * Holds one result page: a total count and the stored list of items.
 */
package com.kc.openset.ydnews;

import java.util.List;

public class NewsFeed {
    public int total;
    public List<NewsItem> items;

    public int getTotal() {
        return total;
    }

    public List<NewsItem> getItems() {
        return items;
    }
}
