package via.rider.util;

/**
 * ETA conversions.
 */
public class EtaUtils {

    /**
     * Seconds to whole minutes, rounded up, at least 1; 0 for no ETA.
     */
    public static long toMinutes(Double seconds) {
        if (seconds == null || seconds <= 0) {
            return 0;
        }
        // For example, 61 seconds gives 2 minutes and 30 seconds gives 1. A null, zero or negative
        // value gives 0.
        return Math.max(1, (long) Math.ceil(seconds / 60d));
    }
}
