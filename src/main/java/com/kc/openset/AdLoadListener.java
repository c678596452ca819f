package com.kc.openset;

import android.view.View;

import java.util.List;

/**
 * Native ad callbacks: the loaded views, then render, show, click and close of each view.
 */
public interface AdLoadListener {
    void onError(String code, String message);

    void onLoad(List<View> views);

    void onClick(View view);

    void onRenderFail(View view, String code, String message);

    void onRenderSuccess(View view);

    void onShow(View view);

    void onShowFail(String code, String message);

    void onFinish(View view);

    void onClose(View view);
}
