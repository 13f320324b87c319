// Stand-in for the Forter fraud SDK's logger (not served): writes to android.util.Log above the set level.
package com.forter.mobile.fortersdk.utils;

import android.util.Log;

public final class Logger {
    private static volatile int level = Log.INFO;

    private Logger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    public static void verbose(String tag, String msg) {
        if (level <= Log.VERBOSE) Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (level <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (level <= Log.INFO) Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (level <= Log.WARN) Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (level <= Log.ERROR) Log.e(tag, msg);
    }

    public static void errorWithException(String tag, String msg, Throwable e) {
        if (level <= Log.ERROR) Log.e(tag, msg, e);
    }
}
