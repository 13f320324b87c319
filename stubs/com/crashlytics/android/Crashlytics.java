// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, not served): a plain stand-in of the
// crash-reporting service. Nothing is uploaded: logs, exceptions, keys and the user go to
// android.util.Log under the tag "Crashlytics".
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics implements Kit {
    private static final String TAG = "Crashlytics";

    @Override
    public void onStart(Context context) {
        Log.i(TAG, "started (stand-in: nothing is uploaded)");
    }

    /**
     * Here the line goes to logcat, while the library's one-argument log keeps it for crash
     * reports without printing it to logcat.
     */
    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }

    public static void setString(String key, String value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public static void setLong(String key, long value) {
        Log.i(TAG, "key " + key + "=" + value);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name " + name);
    }

    public static void setUserIdentifier(String id) {
        Log.i(TAG, "user id " + id);
    }
}
