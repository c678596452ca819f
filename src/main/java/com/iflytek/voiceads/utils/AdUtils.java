/*
 * Static checks on URLs, intents, device state and view visibility. Each check stands alone and
 * keeps no state.
 */
package com.iflytek.voiceads.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.List;

public class AdUtils {

	/**
	 * A deep link is a URL with a scheme other than http and https.
	 */
	public static boolean isDeepLink(String url) {
		String scheme = Uri.parse(url).getScheme();
		return scheme != null && !scheme.equals("http") && !scheme.equals("https");
	}

	public static boolean canResolve(Context context, Intent intent) {
		// True when at least one activity can handle the intent. Flags 0 applies no extra
		// filtering to the query.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static boolean isScreenLocked(Context context) {
		KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// Without a KeyguardManager, the screen counts as unlocked.
		return manager != null && manager.isKeyguardLocked();
	}

	/**
	 * True unless this app's process is in the foreground.
	 */
	public static boolean isBackground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// A null process list, or one with no entry named after the package, counts as background.
		// Only the process whose name equals the package name is checked.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	/**
	 * True when some of the view lies within the screen.
	 */
	public static boolean isOnScreen(Context context, View view) {
		Rect rect = new Rect();
		// getGlobalVisibleRect returns false when no part of the view is visible, and an empty
		// rectangle also counts as nothing shown.
		if (!view.getGlobalVisibleRect(rect) || rect.isEmpty()) {
			return false;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// intersect also trims rect to the screen, but only its true or false result is used.
		// Example: rect (0,1800,1080,2100) on a 1080x1920 screen overlaps the screen and gives
		// true.
		return rect.intersect(0, 0, metrics.widthPixels, metrics.heightPixels);
	}
}
