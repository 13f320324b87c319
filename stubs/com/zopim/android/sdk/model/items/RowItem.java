// Stand-in for Zopim chat v1 (com.zopim.android.sdk.model.items, not served): an item of the chat log.
package com.zopim.android.sdk.model.items;

public abstract class RowItem {
    private final String id;

    protected RowItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
