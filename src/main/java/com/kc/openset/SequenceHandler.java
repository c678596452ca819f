/*
 * Drives the interstitial waterfall: each message, whatever its content, makes the loader try the
 * next entry from its stored sequenceIndex. It does so only while the runnable's listener is set
 * and its activity is alive, and otherwise reports S70070.
 */
package com.kc.openset;

import android.os.Handler;
import android.os.Message;

public class SequenceHandler extends Handler {
    public final SequenceRunnable sequenceRunnable;

    public SequenceHandler(SequenceRunnable sequenceRunnable) {
        super();
        this.sequenceRunnable = sequenceRunnable;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (sequenceRunnable.listener == null) {
            return;
        }
        if (sequenceRunnable.activity != null && !sequenceRunnable.activity.isDestroyed() && !sequenceRunnable.activity.isFinishing()) {
            sequenceRunnable.loader.loadNextAd(sequenceRunnable.loader.adSequence, sequenceRunnable.loader.sequenceIndex);
        } else {
            sequenceRunnable.listener.onAdError("S70070", "activity已经被关闭");
        }
    }
}
