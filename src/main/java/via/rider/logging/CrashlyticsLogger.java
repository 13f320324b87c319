/*
 * Sends logs, exceptions, custom keys and the user identifier to Crashlytics, with each call
 * guarded by isEnabled. initialize registers Crashlytics with Fabric and sets the user name to the
 * device model, and logMessage and log behave the same.
 */
package via.rider.logging;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import via.rider.util.AppInfoProvider;

public class CrashlyticsLogger implements Logger2 {

    public void initialize(Context context) {
        if (isEnabled()) {
            Fabric.with(context, new Crashlytics());
            Crashlytics.setUserName(AppInfoProvider.getDeviceModel());
        }
    }

    public void logMessage(String msg) {
        if (isEnabled()) {
            Crashlytics.log(msg);
        }
    }

    public void log(String msg) {
        if (isEnabled()) {
            Crashlytics.log(msg);
        }
    }

    @Override
    public void logWithPriority(int priority, String tag, String msg) {
        if (isEnabled()) {
            Crashlytics.log(priority, tag, msg);
        }
    }

    @Override
    public void logException(Throwable throwable) {
        if (isEnabled()) {
            Crashlytics.logException(throwable);
        }
    }

    @Override
    public void setCustomKey(String key, Object value) {
        if (isEnabled()) {
            // Only Long and String values are accepted: an Integer such as 5 is not a Long and
            // throws UnsupportedTypeException, and a null value throws NullPointerException from
            // getClass.
            if (value instanceof Long) {
                Crashlytics.setLong(key, (long) value);
            } else if (value instanceof String) {
                Crashlytics.setString(key, (String) value);
            } else {
                // Unsupported type. Throw an exception
                throw new UnsupportedTypeException(value.getClass());
            }
        }
    }

    @Override
    public void setUserIdentifier(String token) {
        if (isEnabled()) {
            Crashlytics.setUserIdentifier(token);
        }
    }

    private boolean isEnabled() {
        // Always true, so every guarded call runs.
        return true;
    }

    private class UnsupportedTypeException extends RuntimeException {
        UnsupportedTypeException(Class<?> clz) {
            // The message names the rejected class, for example java.lang.Integer.
            super("Type Case Not Implemented for " + clz.getName());
        }
    }
}
