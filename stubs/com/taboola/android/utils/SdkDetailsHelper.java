// Stand-in for the Taboola ad SDK (com.taboola.android.utils, not served): display details.
package com.taboola.android.utils;

import android.content.Context;

public final class SdkDetailsHelper {
    private SdkDetailsHelper() {
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
