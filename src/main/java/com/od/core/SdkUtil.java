/*
 * Shared helpers that look up the SDK's layouts and views by name, download images, open a landing
 * page for native ads, and read or write the "openadx" preferences. The lookups read the static
 * context, so callers set SdkUtil.context before inflating, as the controllers and ODVideoActivity
 * do.
 */
package com.od.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.od.banner.ODWebViewActivity;
import com.od.listener.ActionClickCallback;
import com.od.manager.AdManager;
import com.od.util.ResponseBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resources by name, images and preferences of the od SDK.
 */
public class SdkUtil {
    public static Context context;

    /**
     * Resolves the name in the static context's package. getIdentifier returns 0 when no resource
     * has that name, and a null context throws.
     */
    public static int getLayoutId(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Fetches url and sets it on imageView on the main thread; a failed fetch leaves the view empty.
     */
    public static void loadImage(Context context, final ImageView imageView, String url) {
        HttpHelper.getInstance().client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.getInstance().info("odImage", "图片加载失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // decodeStream returns null for data it cannot decode, and a null bitmap leaves
                // the image empty.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // Views may only be changed on the main thread, while this callback runs on
                // OkHttp's thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Action type 2: the landing page opens as type 2, whose close is told to callback through
     * od's AdManager; the click is reported at once.
     */
    public static void handleAction(Activity activity, ResponseBean.AdInfo item, ActionClickCallback callback) {
        // Stored before the activity starts, because the landing page reaches its callback through
        // AdManager's single slot; a later action replaces the stored callback.
        AdManager.getInstance().listener = callback;
        Intent intent = new Intent(activity, ODWebViewActivity.class);
        intent.putExtra("url", item.getAction().getUrl());
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        callback.onClick();
    }

    public static String getString(Context context, String key) {
        // A missing key gives an empty string.
        return context.getSharedPreferences("openadx", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("openadx", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
