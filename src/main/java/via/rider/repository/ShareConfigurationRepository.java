/*
 * Stores the last SharingResponse together with the time it was saved, and reports it valid for
 * one day after saving.
 */
package via.rider.repository;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import via.rider.frontend.responses.SharingResponse;

/**
 * Caches the share configuration for a day.
 */
public class ShareConfigurationRepository extends BaseRepository {

    private static final String SHARE_CONFIGURATION_PREFS = "via.rider.repository.SHARE_CONFIGURATION_PREFS";
    private static final String SHARING_RESPONSE = "via.rider.repository.SHARING_RESPONSE";
    private static final String SAVED_AT = "via.rider.repository.SAVED_AT";
    private static final long VALIDITY_MS = TimeUnit.DAYS.toMillis(1);

    public ShareConfigurationRepository(Context context) {
        super(context, SHARE_CONFIGURATION_PREFS);
    }

    public void save(SharingResponse response) {
        saveObject(SHARING_RESPONSE, response);
        setLong(SAVED_AT, System.currentTimeMillis());
    }

    public SharingResponse getSharingResponse() {
        return getObject(SHARING_RESPONSE, SharingResponse.class);
    }

    public boolean isDataValid() {
        // Without a save time the default 0 makes the age huge, so the data counts as stale, and
        // age >= 0 rejects a save time in the future. Example: saved at 10:00, it is valid at
        // 09:59 the next day but not at 10:00.
        long age = System.currentTimeMillis() - getLong(SAVED_AT, 0L);
        return containsKey(SHARING_RESPONSE) && age >= 0 && age < VALIDITY_MS;
    }
}
