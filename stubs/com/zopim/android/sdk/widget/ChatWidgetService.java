// Stand-in for Zopim chat v1's floating chat widget (com.zopim.android.sdk.widget, not served).
package com.zopim.android.sdk.widget;

public final class ChatWidgetService {
    private ChatWidgetService() {
    }

    public static void disable() {
        // The stand-in never shows a floating chat widget, so there is nothing to hide.
    }
}
