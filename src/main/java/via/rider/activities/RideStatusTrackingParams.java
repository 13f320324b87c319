/*
 * Ride tracking parameters: ride id and origin, with ride_status set to the user type only for a
 * started ride that has a ride id, else "NULL".
 */
package via.rider.activities;

import java.util.HashMap;

class RideStatusTrackingParams extends HashMap<String, String> {
    final SupportCenterBaseActivity ride;
    RideStatusTrackingParams(SupportCenterBaseActivity ride){
        this.ride=ride;

        this.put("ride_id", ride.getRideId());
        this.put("ride_status", ride.isStartedInRide() && ride.rideRepository.getRideId().isPresent() ? ride.getUserType() : "NULL");
        this.put("origin", ride.getActivityOrigin());
    }
}
