// Stand-in for Zopim chat v1 (com.zopim.android.sdk.api.ZopimChatApi, not served): gives the chat's
// data source.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.data.observers.ChatDataSource;

public final class ZopimChatApi {
    private static final ChatDataSource DATA_SOURCE = new ChatDataSource();

    private ZopimChatApi() {
    }

    public static ChatDataSource getDataSource() {
        return DATA_SOURCE;
    }
}
