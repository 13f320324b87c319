// Stand-in for the Forter fraud SDK's session state (not served): the session is suspended while
// the app is in the background.
package com.forter.mobile.fortersdk.utils;

public final class SessionState {
    private static final SessionState INSTANCE = new SessionState();
    private volatile boolean foreground;

    public static SessionState getInstance() {
        return INSTANCE;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isSuspended() {
        return !foreground;
    }
}
