/*
 * Reads a bundled asset as a string, returning null and logging an error when it can't be read.
 */
package via.rider.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bundled assets.
 */
public class AssetUtils {

    private static final ViaLogger LOG = ViaLogger.create(AssetUtils.class);

    /**
     * The asset's text, or null when it is missing or can't be read.
     */
    public static String readAsset(Context context, String fileName) {
        // try-with-resources closes the stream even when reading it fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            return StringUtils.readString(in);
        } catch (IOException e) {
            LOG.error2("Can't read asset " + fileName, e);
            return null;
        }
    }
}
