/*
 * Opens raw resources bundled with the app and reads a stream fully into a string, logging and
 * returning an empty string on read failure.
 */
package via.rider.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bundled raw resources.
 */
public class ResourceUtils {

    private static final ViaLogger LOG = ViaLogger.create(ResourceUtils.class);

    /**
     * The caller owns the returned stream and must close it, or pass it to readStream, which does.
     */
    public static InputStream openRawResource(Context context, int rawRes) {
        return context.getResources().openRawResource(rawRes);
    }

    /**
     * The whole stream as UTF-8 text, closing it; an empty string when it can't be read.
     */
    public static String readStream(InputStream inputStream) {
        // try-with-resources closes the stream on success and on failure. Only IOException is
        // caught, so other exceptions still propagate.
        try (InputStream in = inputStream) {
            return StringUtils.readString(in);
        } catch (IOException e) {
            LOG.error2("Can't read stream", e);
            return "";
        }
    }
}
