// Stand-in for Zopim chat v1 (com.zopim.android.sdk.data.observers, not served): told of chat log items.
package com.zopim.android.sdk.data.observers;

import android.content.Context;

import com.zopim.android.sdk.model.items.RowItem;

import java.util.TreeMap;

public abstract class ChatItemsObserver {
    protected final Context context;

    public ChatItemsObserver(Context context) {
        this.context = context;
    }

    protected abstract void updateChatItems(TreeMap<String, RowItem> chatItems);
}
