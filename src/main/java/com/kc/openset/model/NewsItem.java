package com.kc.openset.model;

import android.view.View;

/**
 * One row of InformationTypeFragment: an article of the content server, or an ad view.
 */
public class NewsItem {
    public String title;
    public String url;
    public String image;
    public String source;
    public View adView;

    public NewsItem() {
    }

    public NewsItem(View adView) {
        this.adView = adView;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }

    public View getAdView() {
        return adView;
    }
}
