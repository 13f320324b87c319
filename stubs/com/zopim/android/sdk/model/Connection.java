// Stand-in for Zopim chat v1 (com.zopim.android.sdk.model, not served): a connection state.
package com.zopim.android.sdk.model;

public class Connection {
    public enum Status { CONNECTED, DISCONNECTED, CLOSED }

    private final Status status;

    public Connection(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
