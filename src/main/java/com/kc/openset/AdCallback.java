/*
 * Callback base for ad loads: only onFail, given an error code and message, must be implemented,
 * while the view, show, progress, reward, pause, complete and close hooks default to doing
 * nothing.
 */
package com.kc.openset;

import android.view.View;

public abstract class AdCallback {
    public abstract void onFail(String eventCode, String msg);

    public void onData(String msg) {

    }

    public void onViewReady(View view) {

    }

    public void onShow() {

    }

    public void onProgress(int currentTime, boolean isVerify) {

    }

    public void onReward(int verifyProgress, boolean isRewardVerify) {

    }

    public void onPause(int verifyProgress, boolean isRewardVerify) {

    }

    public void onComplete(int verifyProgress, boolean isRewardVerify) {

    }

    public void onClose() {

    }
}
