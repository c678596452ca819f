/*
 * Reports an item's exposure or click together with its list position.
 */
package com.kc.openset.ydnews;

public interface NewsItemListener {
    void onItemExposure(NewsItem newsItem, int position);
    void onItemClick(NewsItem newsItem, int position);
}
