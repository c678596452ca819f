/*
 * Callback interface reporting readiness, or failure with a message string.
 */
package com.kc.openset;

public interface AdStateListener {
    void onAdReady();

    void onAdFail(String msg);
}
