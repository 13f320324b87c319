// Stand-in for the Zendesk SDK's logger (com.zendesk.logger, not served): the switch the app turns
// off; the stand-ins log through android.util.Log only while it is on.
package com.zendesk.logger;

public final class Logger {
    private static volatile boolean loggable;

    private Logger() {
    }

    public static void setLoggable(boolean enabled) {
        loggable = enabled;
    }

    public static boolean isLoggable() {
        return loggable;
    }
}
