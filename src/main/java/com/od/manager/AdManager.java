package com.od.manager;

import com.od.listener.ActionClickCallback;

/**
 * Holds the listener of the type-2 landing page that ODWebViewActivity shows.
 */
public class AdManager {
    public static AdManager instance;
    public ActionClickCallback listener;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
