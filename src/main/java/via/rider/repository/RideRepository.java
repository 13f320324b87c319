/*
 * Holds one ride id in preferences, treating 0 as absent so that reads come back as an Optional.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.util.Optional;

public class RideRepository extends BaseRepository {

    private static final String RIDE_PREFS = "via.rider.repository.RIDE_PREFS";
    private static final String RIDE_ID = "via.rider.repository.RIDE_ID";

    public RideRepository(Context context) {
        super(context, RIDE_PREFS);
    }

    /**
     * A stored 0 and a missing key both map to Optional.empty(); any other value is wrapped.
     */
    private Optional<Long> getIdByKey(String key) {
        Long value = getLong(key, 0);
        return value != 0 ? Optional.of(value) : Optional.empty();
    }

    /**
     * Calls drop() only when the stored id equals rideId: with 12 stored, dropIfExist(12) drops
     * and dropIfExist(13) does nothing.
     */
    public void dropIfExist(Long rideId) {
        if (getLong(RIDE_ID, 0) == rideId) {
            drop();
        }
    }

    public Optional<Long> getRideId() {
        return getIdByKey(RIDE_ID);
    }

    public void save(long rideId) {
        setLong(RIDE_ID, rideId);
    }
}
