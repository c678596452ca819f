/*
 * Passes video completion to the listener with an empty string and sends no report.
 */
package com.kc.openset.ad;

public class FullScreenVideoEndTask implements Runnable {

    public final FullScreenCallback callback;

    public FullScreenVideoEndTask(FullScreenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.rewardListener.onVideoEnd("");
    }
}
