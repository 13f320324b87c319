// Stand-in for Zopim chat v1 (com.zopim.android.sdk.model.items, not served): the visitor's rating.
package com.zopim.android.sdk.model.items;

import com.zopim.android.sdk.model.ChatLog;

public class ChatRating extends RowItem {
    private final ChatLog.Rating rating;

    public ChatRating(String id, ChatLog.Rating rating) {
        super(id);
        this.rating = rating;
    }

    public ChatLog.Rating getRating() {
        return rating;
    }
}
