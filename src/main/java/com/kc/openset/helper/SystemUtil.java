/*
 * Gathers device facts and runs an ad's APK download. downloadApk fetches the file on an OkHttp
 * background thread and writes it under the app's external files directory. It reports each stage
 * to ApkDownloadListener and ends in installApk, which hands the file to the system installer
 * through a FileProvider URI.
 */
package com.kc.openset.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.kc.openset.util.ApkDownloadListener;
import com.kc.openset.ydnews.NewsItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Device facts for the feed's requests, and the download and install of an ad's APK.
 */
public class SystemUtil {

    public static String getMac(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId() {
        // Built only from build constants, so every device of the same build gives the same value.
        return Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.ID;
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed, without asking the package manager.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Downloads the ad's APK (its adType URL) to getExternalFilesDir("adset") and installs it. The
     * item's type tells the state: "1" while downloading, "2" once downloaded, "0" after a failure;
     * onProgress follows each chunk and each change of state.
     */
    public static void downloadApk(final Context context, final NewsItem item, final ApkDownloadListener listener) {
        String url = item.getAdType();
        // The name is the URL part between the last slash and the last ".apk", e.g.
        // ".../files/app-v2.apk?x=1" gives app-v2.apk. The URL must have ".apk" after its last
        // slash, or substring throws.
        final String path = context.getExternalFilesDir("adset") + "/" + url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".apk")) + ".apk";
        item.type = "1";
        listener.onStart();
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                item.type = "0";
                listener.onProgress();
                listener.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status goes through the same failure path, so type becomes "0" and
                // onFailed fires.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("http " + response.code()));
                    return;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(path);
                byte[] buffer = new byte[8192];
                // onProgress fires once per read of up to 8192 bytes, so a 20000-byte file gives
                // at least three calls before the final one.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    listener.onProgress();
                }
                out.close();
                item.type = "2";
                listener.onProgress();
                listener.onComplete();
                // These listener calls, like those in onFailure, run on OkHttp's background
                // thread.
                installApk(context, path);
            }
        });
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the host package name plus ".odfileprovider" and must match a
        // FileProvider the app declares. The read grant lets the installer open the file, and
        // NEW_TASK allows a non-activity context.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".odfileprovider", new File(path)),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
