package com.kc.openset.news;

import com.kc.openset.model.NewsItem;

/**
 * Handed in by the host to InformationTypeFragment: opens a clicked article and is told when the
 * list moves.
 */
public interface NewsClickHandler {
    void handleClick(NewsItem item);

    void update();
}
