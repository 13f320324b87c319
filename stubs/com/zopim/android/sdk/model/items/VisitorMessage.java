// Stand-in for Zopim chat v1 (com.zopim.android.sdk.model.items, not served): the visitor's message.
package com.zopim.android.sdk.model.items;

public class VisitorMessage extends RowItem {
    public VisitorMessage(String id) {
        super(id);
    }
}
