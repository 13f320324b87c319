/*
 * Caches one RideDetails object and the id of the last known ride, with Long.MIN_VALUE marking an
 * unset id.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.frontend.entity.ride.RideDetails;

public class RideDetailsRepository extends BaseRepository {

    private static final String RIDE_DETAILS_PREFS = "via.rider.repository.RIDE_DETAILS_PREFS";

    private static final String RIDE_DETAILS = "via.rider.repository.RIDE_DETAILS";
    private static final String LAST_KNOWN_RIDE_ID = "via.rider.repository.LAST_KNOWN_RIDE_ID";

    public RideDetailsRepository(Context context) {
        super(context, RIDE_DETAILS_PREFS);
    }

    /**
     * Maps the sentinel back to null. With 42 stored it returns 42; with nothing stored, getLong
     * yields Long.MIN_VALUE and the method returns null. A stored Long.MIN_VALUE also reads back
     * as null.
     */
    public Long getLastKnownRideId() {
        long lastKnownRideId = getLong(LAST_KNOWN_RIDE_ID, Long.MIN_VALUE);
        return Long.MIN_VALUE != lastKnownRideId ? lastKnownRideId : null;
    }

    public RideDetails getRideDetails() {
        return getObject(RIDE_DETAILS, RideDetails.class);
    }

    public void save(RideDetails rideDetails) {
        saveObject(RIDE_DETAILS, rideDetails);
    }

    public void setLastKnownRideId(long lastKnownRideId) {
        setLong(LAST_KNOWN_RIDE_ID, lastKnownRideId);
    }
}
