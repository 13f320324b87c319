/*
 * Dumps the device log through the logcat command and writes it as a single entry into a zip file
 * in the app's external files directory, or in its cache directory when external storage is
 * unavailable. The caller gets the file's path, or an empty string after a logged failure.
 */
package via.rider.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import via.rider.ViaRiderApplication;

/**
 * Packs the app's log into a zip file that a support e-mail can attach.
 */
public class LogsExporter {

    private static final ViaLogger LOG = ViaLogger.create(LogsExporter.class);

    /**
     * Returns the zip's path, or an empty string when the log could not be written.
     */
    public static String ZipLogs() {
        File dir = ViaRiderApplication.getInstance().getExternalFilesDir(null);
        if (dir == null) {
            dir = ViaRiderApplication.getInstance().getCacheDir();
        }
        // The same file name is used every time, so each export overwrites the previous zip.
        File zip = new File(dir, "logs.zip");
        try {
            // "-d" dumps the current buffer and exits instead of following it, so the read loop
            // below reaches end of stream.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
            try (InputStream in = process.getInputStream();
                 ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("logcat.txt"));
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
                out.closeEntry();
            }
            // The path is returned only after the try block has closed the zip stream, so the
            // archive's central directory is written.
            return zip.getAbsolutePath();
        } catch (Exception e) {
            LOG.error2("Can't export logs", e);
            return "";
        }
    }
}
