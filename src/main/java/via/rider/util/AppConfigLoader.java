/*
 * A process-wide singleton that forces AppConfig to load on a background thread, then hands each
 * task to the main thread.
 */
package via.rider.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import via.rider.config2.AppConfig;

/**
 * Loads the bundled app configuration off the main thread before running work that reads it.
 */
public class AppConfigLoader {

    private static final AppConfigLoader INSTANCE = new AppConfigLoader();
    /**
     * A single worker thread, so loads and task hand-offs run one at a time in the order they were
     * submitted.
     */
    private final Executor loader = Executors.newSingleThreadExecutor();

    public static AppConfigLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The task runs on the main thread once config.json was read (or found missing).
     */
    public void runWhenLoaded(Runnable task) {
        loader.execute(() -> {
            // The result is ignored. The call is made only so the config is loaded before the task
            // runs.
            AppConfig.getConfig();
            UiUtils.runOnUiThread(task);
        });
    }
}
