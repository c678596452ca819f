/*
 * Holds one feed entry: text and media fields, ad and app-package fields, three tracking URL lists
 * and two counters. Only the counters have setters; every other value is written straight into the
 * public fields.
 */
package com.kc.openset.ydnews;

import java.util.List;

/**
 * Plain data holder with public fields. Getters return the stored lists themselves. url and title
 * must be non-null before an item is opened in OSETYDWebViewActivity.
 */
public class NewsItem {

    /**
     * Read through getId, not through a getter named after the field.
     */
    public String newsId;
    public String title;
    public String summary;

    public String author;

    public String source;
    public List<String> tags;
    public String url;
    /**
     * Single cover image that the list screen forwards with url and title to the article screen,
     * where it may be null; imageUrls and extraImages are separate lists.
     */
    public String image;
    public String publishTime;
    public List<String> extraImages;

    public String type;

    /**
     * Plain stored counts: nothing in this class increments them, so callers set the new total
     * themselves.
     */
    public int exposureCount;
    public int clickCount;

    public String adType;
    public String appPackage;
    /**
     * Exposure, click and general tracking URLs are kept apart, and each getter returns its list
     * as stored, null when never set.
     */
    public List<String> exposureUrls;
    public List<String> clickTrackUrls;
    public List<String> trackingUrls;

    public List<String> imageUrls;

    public String getType() {
        return type;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getExposureCount() {
        return exposureCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAdType() {
        return adType;
    }

    public List<String> getExposureUrls() {
        return exposureUrls;
    }

    public List<String> getClickTrackUrls() {
        return clickTrackUrls;
    }

    public List<String> getExtraImages() {
        return extraImages;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getSource() {
        return source;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getTrackingUrls() {
        return trackingUrls;
    }

    public String getImage() {
        return image;
    }
}
