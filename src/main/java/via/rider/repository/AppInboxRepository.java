/*
 * Remembers one timestamp for the last inbox delivery in its own preferences file.
 */
package via.rider.repository;

import android.content.Context;

public class AppInboxRepository extends BaseRepository {
    private static final String APP_INBOX_PREFS = "via.rider.repository.APP_INBOX_PREFS";

    private static final String LAST_DELIVERY_TS = "via.rider.repository.LAST_DELIVERY_TS";

    public AppInboxRepository(Context context) {
        super(context, APP_INBOX_PREFS);
    }

    /**
     * 0 is returned when no timestamp has been saved, so callers cannot tell "never" from a stored
     * 0.
     */
    public long getLastDeliveryTimestamp() {
        return getLong(LAST_DELIVERY_TS, 0);
    }

    public void saveLastDeliveryTimestamp(long lastDeliveryTimestamp) {
        setLong(LAST_DELIVERY_TS, lastDeliveryTimestamp);
    }

}
