/*
 * Logging operations shared by CompositeLogger and CrashlyticsLogger: setup, messages, prioritized
 * messages, exceptions, custom keys and the user identifier.
 */
package via.rider.logging;

import android.content.Context;

public interface Logger2 {

    void initialize(Context context);

    void logMessage(String msg);

    void log(String msg);

    void logWithPriority(int priority, String tag, String msg);

    void logException(Throwable throwable);

    void setCustomKey(String key, Object value);

    void setUserIdentifier(String token);
}
