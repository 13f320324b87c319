package via.rider.components;

import via.rider.util.ViaLogger;

/**
 * Logs uncaught exceptions and then passes them to the default uncaught exception handler
 * that was set when this handler was created.
 */
public class LoggingUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final ViaLogger logger = ViaLogger.create(LoggingUncaughtExceptionHandler.class);

    private Thread.UncaughtExceptionHandler defaultHandler;

    public LoggingUncaughtExceptionHandler() {
        super();

        // Takes whatever default handler exists when this one is built, so it must be created
        // before this handler is installed as the default.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A null thread or throwable is dropped without logging or passing on.
        if (t != null && e != null) {
            logger.error2("UncaughtException in thread  " + t.getName(), e);

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }
}
