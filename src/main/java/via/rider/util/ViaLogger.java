/*
 * Picks, in create, an AndroidLogger or an Slf4jLogger from a static flag. The flag is read only
 * when a logger is created, so existing loggers keep their kind after setAndroidLogging changes.
 * Each instance tags messages with the caller's simple class name. All slf4j output goes through
 * one logger obtained for NetworkRequest, with that tag prefixed to the message text.
 * AndroidLogger also splits messages into Logcat chunks.
 */
package via.rider.util;

import android.util.Log;

import androidx.annotation.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import via.rider.address.view.NullableCallback;
import via.rider.frontend.requests.NetworkRequest;

/**
 * Wrapper class for logging.
 * Always logs to slf4j; when Android logging is enabled, messages also go to Logcat.
 */
public abstract class ViaLogger {

    protected String getMessagePrefix() {
        return messagePrefix;
    }

    protected String getTag() {
        return tag;
    }

    // Prefix put before the message in the first Logcat chunk.
    private String messagePrefix;

    private String tag;

    private Logger logger;

    /**
     * Read only by create.
     */
    private static boolean useAndroidLog;
    public static void setAndroidLogging(boolean enable) {
        useAndroidLog = enable;
    }

    protected Logger getLogger() {
        return logger;
    }

    /**
     * A null class throws NullPointerException.
     */
    public static ViaLogger create(Class<?> clazz) {
        if (clazz == null) {
            throw new NullPointerException();
        }

        return useAndroidLog ? new AndroidLogger(clazz.getName()) : new Slf4jLogger(clazz.getName());
    }

    public ViaLogger(String callerClassName) {
        // Keeps the text after the last dot, so "via.rider.util.KioskSessionManager" becomes
        // "KioskSessionManager".
        this.tag = callerClassName.substring(callerClassName.lastIndexOf('.') + 1);
        this.messagePrefix = "ViaLogger ";
        this.logger = LoggerFactory.getLogger(NetworkRequest.class);
    }

    public abstract void trace2(String message);

    public abstract void debug2(String message);

    public abstract void info2(String message);

    public abstract void warn2(String message);

    public abstract void errorMessage(String message);

    public abstract void error2(String message, Throwable error);

    /**
     * A Logcat tag and message pair passed to the emitChunks callback.
     */
    private static class LogChunk {

        LogChunk(String tag, String message) {
            this.tag = tag;
            this.message = message;
        }
        String tag;
        String message;
    }

    public static class AndroidLogger extends ViaLogger {
        private AndroidLogger(String callerClassName) {
            super(callerClassName);
        }

        @Override
        public void trace2(final String message) {

            emitChunks(message, chunk -> Log.v(chunk.tag, chunk.message));
            // slf4j receives the whole message once, after all Logcat chunks, prefixed with the
            // tag.
            getLogger().trace(getTag() + " " + message);
        }


        @Override
        public void debug2(String message) {
            emitChunks(message, chunk -> Log.d(chunk.tag, chunk.message));
            getLogger().debug(getTag() + " " + message);
        }

        @Override
        public void info2(String message) {
            emitChunks(message, chunk -> Log.i(chunk.tag, chunk.message));
            getLogger().info(getTag() + " " + message);
        }

        @Override
        public void warn2(String message) {
            emitChunks(message, chunk -> Log.w(chunk.tag, chunk.message));
            getLogger().warn(getTag() + " " + message);
        }

        @Override
        public void errorMessage(String message) {
            emitChunks(message, chunk -> Log.e(chunk.tag, chunk.message));
            getLogger().error(getTag() + " " + message);
        }

        @Override
        public void error2(String message, Throwable error) {
            emitChunks(message, chunk -> Log.e(chunk.tag, chunk.message, error));
            // The slf4j line appends the stack trace text, while the Logcat chunks get the
            // Throwable itself.
            getLogger().error(getTag() + " " + message + "\n" + Log.getStackTraceString(error));
        }

        // Logcat truncates long lines, so the message is split into chunks of 2048 characters.
        private void emitChunks(final String message, @NonNull NullableCallback<LogChunk> callback) {

            // A 5000-character message gives chunks at 0 to 2048, 2048 to 4096 and 4096 to 5000.
            // An empty message sends nothing to Logcat, and a null message throws.
            final int logcatCharCut = 2048;

            int start = 0;
            while (start < message.length()) {

                // Only the first chunk carries the thread name in its tag and the message prefix,
                // which marks where a message starts.
                final String chunkTag = start == 0 ? getTag() + ": " + getThreadName() : getTag();
                final String chunkMessage = (start == 0 ? getMessagePrefix() : "") + message.substring(start, Math.min(message.length(), start + logcatCharCut));
                start = start + logcatCharCut;

                callback.onValue(new LogChunk(chunkTag, chunkMessage));
            }

        }

        private String getThreadName() {
            return Thread.currentThread().getName();
        }
    }

    /**
     * Writes to slf4j only. error2 still uses android.util.Log to turn the Throwable into text.
     */
    public static class Slf4jLogger extends ViaLogger {
        public Slf4jLogger(String callerClassName) {
            super(callerClassName);
        }

        @Override
        public void trace2(String message) {
            getLogger().trace(getTag() + " " + message);
        }


        @Override
        public void debug2(String message) {
            getLogger().debug(getTag() + " " + message);
        }

        @Override
        public void info2(String message) {
            getLogger().info(getTag() + " " + message);
        }

        @Override
        public void warn2(String message) {
            getLogger().warn(getTag() + " " + message);
        }

        @Override
        public void errorMessage(String message) {
            getLogger().error(getTag() + " " + message);
        }

        @Override
        public void error2(String message, Throwable error) {
            getLogger().error(getTag() + " " + message + "\n" + Log.getStackTraceString(error));
        }
    }
}
