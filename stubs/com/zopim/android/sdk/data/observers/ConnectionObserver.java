// Stand-in for Zopim chat v1 (com.zopim.android.sdk.data.observers, not served): told of connection changes.
package com.zopim.android.sdk.data.observers;

import com.zopim.android.sdk.model.Connection;

public abstract class ConnectionObserver {
    protected abstract void update(Connection connection);
}
