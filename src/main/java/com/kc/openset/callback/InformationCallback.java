package com.kc.openset.callback;

/**
 * Handed in by the host to InformationTypeFragment: onEvent(true) when an ad or the content video
 * closes, onEvent(false) when an article is clicked.
 */
public interface InformationCallback {
    void onEvent(boolean isAd);
}
