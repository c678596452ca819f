/*
 * Callbacks from a channel: start the shared countdown, open a tapped article.
 */
package com.kc.openset.ydnews;

public interface NewsEventListener {
    void onTimerStart();
    void onNewsClick(NewsItem news);
}
