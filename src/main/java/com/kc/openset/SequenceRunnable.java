/*
 * Runs on the UI thread to install a SequenceHandler on the loader, giving that handler the
 * listener and activity it checks before each attempt.
 */
package com.kc.openset;

import android.app.Activity;

public class SequenceRunnable implements Runnable {
    public final SequenceAdLoader loader;
    public final AdListener listener;
    public final Activity activity;

    public SequenceRunnable(SequenceAdLoader loader, AdListener adListener, Activity activity) {
        this.loader = loader;
        this.listener = adListener;
        this.activity = activity;
    }

    @Override
    public void run() {
        loader.handler = new SequenceHandler(this);
    }
}
