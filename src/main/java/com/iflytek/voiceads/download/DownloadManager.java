/*
 * A process-wide singleton that fetches an ad's landing URL as a file into the app's external
 * download folder and then starts the package installer on it through the FileProvider. start asks
 * first in a dialog when the alert flag is on and the given context is an Activity; otherwise it
 * downloads at once. The download is written on OkHttp's callback thread, and failures are only
 * logged.
 */
package com.iflytek.voiceads.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.voiceads.listener.AdListener;
import com.iflytek.voiceads.model.AdResponse;
import com.iflytek.voiceads.request.AdRequester;
import com.iflytek.voiceads.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an ad's APK (its landing URL) into the app's files and hands it to the installer.
 */
public class DownloadManager {
	/**
	 * Created with the first context passed in. Later getInstance calls reuse it and ignore their
	 * argument.
	 */
	private static DownloadManager instance;
	private final Context context;
	private AdListener listener;
	private boolean alert;

	private DownloadManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAlert(boolean alert) {
		this.alert = alert;
	}

	/**
	 * With the alert on and an activity to show it in, the download waits for the user's yes.
	 */
	public void start(Context activityContext, final AdResponse.AdData adData) {
		// Both conditions are needed because a dialog needs an Activity window. An application
		// context therefore downloads without asking, even with the alert on.
		if (alert && activityContext instanceof Activity) {
			new AlertDialog.Builder(activityContext).setMessage("下载 " + adData.title + "?")
					.setPositiveButton("下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							download(adData.fallbackUrl);
						}
					}).setNegativeButton("取消", null).show();
		} else {
			download(adData.fallbackUrl);
		}
	}

	private void download(String url) {
		// The file is named after the URL's last path segment. For example, .../apps/game.apk is
		// saved as game.apk in the app's external "download" files folder.
		final File file = new File(context.getExternalFilesDir("download"), Uri.parse(url).getLastPathSegment());
		AdRequester.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				fail(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Any status outside the 2xx range is not written to disk. It goes to fail with
				// the status, for example "http 404".
				if (!response.isSuccessful()) {
					fail("http " + response.code());
					return;
				}
				InputStream in = response.body().byteStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				// The file is closed before install so that the installer sees the complete APK.
				out.close();
				install(file);
			}
		});
	}

	/**
	 * A failed download is not a failed load: it is logged, and the ad's listener is left alone.
	 */
	private void fail(String message) {
		Logger.error("IFLY_AD_SDK", "download fail: " + message);
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority must match the manifest's provider declaration: the package name plus
		// ".iFlyFileProvider". The content URI together with the read-grant flag lets the
		// installer open a file in this app's storage.
		intent.setDataAndType(IFlyFileProvider.getUriForFile(context, context.getPackageName() + ".iFlyFileProvider", file),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed because the stored context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
