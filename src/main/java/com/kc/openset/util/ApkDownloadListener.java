/*
 * Stages of SystemUtil.downloadApk; all but onStart come on OkHttp's thread.
 */
package com.kc.openset.util;

public interface ApkDownloadListener {
    void onStart();

    void onComplete();

    void onProgress();

    void onFailed();
}
