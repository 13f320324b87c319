/*
 * Stores ride ids for the feedback flow under three separate keys, using -1 to mean no ride.
 * setRideId and getRideId use a different key from setLastRideId and getLastRideId, so the two
 * values are independent. Only the pending-feedback getter turns -1 into null; the other getters
 * return -1 as is.
 */
package via.rider.repository;

import android.content.Context;

public class LastFeedbackRepository extends BaseRepository {

    private static final String LAST_FEEDBACK_PREFS = "via.rider.repository.LAST_FEEDBACK_PREFS";

    private static final String LAST_FEEDBACK_RIDE_ID = "via.rider.repository.LAST_FEEDBACK_RIDE_ID";

    private static final String LAST_RIDE_ID = "via.rider.repository.LAST_RIDE_ID";
    private static final String PENDING_FEEDBACK_RIDE_ID = "via.rider.repository.PENDING_FEEDBACK_RIDE_ID";
    private static final long INVALID_RIDE_ID = -1;

    public LastFeedbackRepository(Context context) {
        super(context,LAST_FEEDBACK_PREFS);
    }

    public void setRideId(Long rideId) {
        setLong(LAST_FEEDBACK_RIDE_ID, rideId);
    }

    public Long getLastRideId() {
        return getLong(LAST_RIDE_ID,INVALID_RIDE_ID);
    }

    public void setLastRideId(Long rideId) {
        setLong(LAST_RIDE_ID, rideId);
    }

    public void setPendingFeedbackRideId(Long rideId){
        setLong(PENDING_FEEDBACK_RIDE_ID, rideId);
    }

    public void clearPendingFeedbackRideId(){
        setLong(PENDING_FEEDBACK_RIDE_ID, INVALID_RIDE_ID);
    }

    /**
     * A stored -1, whether from clearPendingFeedbackRideId or from never being set, comes back as
     * null, so callers test for null rather than -1.
     */
    public Long getPendingFeedbackRideId() {
        final long value = getLong(PENDING_FEEDBACK_RIDE_ID, INVALID_RIDE_ID);
        return (value == INVALID_RIDE_ID ? null : Long.valueOf(value));
    }

    public Long getRideId() {
        return getLong(LAST_FEEDBACK_RIDE_ID, INVALID_RIDE_ID);
    }
}
