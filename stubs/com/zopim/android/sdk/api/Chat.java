// Stand-in for Zopim chat v1 (com.zopim.android.sdk, not served): a chat session.
package com.zopim.android.sdk.api;

public interface Chat {
    void endChat();

    void disconnect();
}
