/*
 * Stores a ride id and an accepted flag under separate keys. Each is written on its own, so
 * setting one leaves the other unchanged.
 */
package via.rider.repository;

import android.content.Context;

public class AppsFlyerEventsRepository extends BaseRepository {

    private static final String APPSFLYER_PREFS = "via.rider.repository.APPSFLYER_PREFS";

    private static final String RIDE_ID = "via.rider.repository.RIDE_ID";
    private static final String IS_ACCEPTED = "via.rider.repository.IS_ACCEPTED";

    public AppsFlyerEventsRepository(Context context) {
        super(context, APPSFLYER_PREFS);
    }

    /**
     * -1 stands for no saved ride, and accepted reads false until set.
     */
    public long getRideId() {
        return getLong(RIDE_ID, -1);
    }

    public boolean isAccepted() {
        return getBoolean(IS_ACCEPTED, false);
    }

    public void setAccepted(boolean accepted) {
        setBoolean(IS_ACCEPTED, accepted);
    }

    public void setRideId(long rideId) {
        setLong(RIDE_ID, rideId);
    }


}
