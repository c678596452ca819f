/*
 * A process-wide logger behind one shared instance. Every level checks the enabled flag before
 * writing to Android's Log, so turning it off silences debug, info and warn together, and reset
 * turns it back on.
 */
package com.od.core;

import android.util.Log;

/**
 * od日志
 */
public class LogUtil {
    public static LogUtil instance;
    public boolean enabled = true;

    public static synchronized LogUtil getInstance() {
        if (instance == null) {
            instance = new LogUtil();
        }
        return instance;
    }

    public void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public void warn(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public void reset() {
        enabled = true;
    }
}
