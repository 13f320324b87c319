// Stand-in for the Forter fraud SDK's activity tracker (not served): remembers the current activity
// and context weakly.
package com.forter.mobile.fortersdk.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public final class ActivityTracker {
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static WeakReference<Context> context = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static synchronized void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static synchronized void setContext(Context ctx) {
        context = new WeakReference<>(ctx);
    }
}
