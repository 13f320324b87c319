/*
 * Forwards every Logger2 call to each logger in its list, in list order. The constructor fills the
 * list with a single CrashlyticsLogger, so every call reaches exactly that one logger.
 */
package via.rider.logging;

import android.content.Context;

import java.util.ArrayList;

public class CompositeLogger implements Logger2 {

    private ArrayList<Logger2> loggers = new ArrayList<>();

    public CompositeLogger() {
        // Adding more loggers here makes every method fan out to them as well, with no other
        // change needed.
        loggers.add(new CrashlyticsLogger());
    }

    public void initialize(Context context) {
        for (Logger2 logger : loggers) {
            logger.initialize(context);
        }
    }

    public void logMessage(String msg) {
        for (Logger2 logger : loggers) {
            logger.logMessage(msg);
        }
    }

    public void log(String msg) {
        for (Logger2 logger : loggers) {
            logger.log(msg);
        }
    }

    @Override
    public void logWithPriority(int priority, String tag, String msg) {
        for (Logger2 logger : loggers) {
            logger.logWithPriority(priority, tag, msg);
        }
    }

    @Override
    public void logException(Throwable throwable) {
        for (Logger2 logger : loggers) {
            logger.logException(throwable);
        }
    }

    @Override
    public void setCustomKey(String key, Object value) {
        // An exception thrown by one logger, such as an unsupported value type here, ends the loop
        // and reaches the caller.
        for (Logger2 logger : loggers) {
            logger.setCustomKey(key, value);
        }
    }

    @Override
    public void setUserIdentifier(String token) {
        for (Logger2 logger : loggers) {
            logger.setUserIdentifier(token);
        }
    }
}
