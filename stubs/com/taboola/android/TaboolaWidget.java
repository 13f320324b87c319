// Stand-in for the Taboola ad widget (com.taboola.android.TaboolaWidget, not served): a plain stand-in
// of the ad service. It keeps the placement settings the app gives; fetching reaches no ad server,
// so the widget stays an empty view and reports a height of 0 to its listener.
package com.taboola.android;

import android.content.Context;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TaboolaEventListener;

import java.util.HashMap;
import java.util.Map;

public class TaboolaWidget extends FrameLayout {
    private final Map<String, String> properties = new HashMap<>();
    private TaboolaEventListener listener;
    private boolean interceptScroll;
    private boolean autoResizeHeight = true;

    public TaboolaWidget(Context context) {
        super(context);
    }

    public void setInterceptScroll(boolean intercept) {
        this.interceptScroll = intercept;
    }

    public TaboolaWidget setAutoResizeHeight(boolean autoResize) {
        this.autoResizeHeight = autoResize;
        return this;
    }

    public TaboolaWidget setTaboolaEventListener(TaboolaEventListener listener) {
        this.listener = listener;
        return this;
    }

    public TaboolaWidget setPublisher(String publisher) {
        return put("publisher", publisher);
    }

    public TaboolaWidget setMode(String mode) {
        return put("mode", mode);
    }

    public TaboolaWidget setPageUrl(String url) {
        return put("pageUrl", url);
    }

    public TaboolaWidget setPlacement(String placement) {
        return put("placement", placement);
    }

    public TaboolaWidget setPageType(String pageType) {
        return put("pageType", pageType);
    }

    public TaboolaWidget setTargetType(String targetType) {
        return put("targetType", targetType);
    }

    public TaboolaWidget setExtraProperties(Map<String, String> extra) {
        properties.putAll(extra);
        return this;
    }

    public TaboolaWidget fetchContent() {
        removeAllViews();
        if (listener != null && autoResizeHeight) {
            listener.taboolaViewResizeHandler(this, 0);
        }
        return this;
    }

    private TaboolaWidget put(String key, String value) {
        properties.put(key, value);
        return this;
    }
}
