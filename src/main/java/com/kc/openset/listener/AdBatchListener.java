package com.kc.openset.listener;

/**
 * Handed to every platform load: onNext asks the loader to try the next entry of its sequence.
 */
public interface AdBatchListener {
    void onNext();
}
