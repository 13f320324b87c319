/*
 * Ride status parameters: ride id, origin, and the user type as ride_status only when started in a
 * ride with a ride id present, otherwise "NULL".
 */
package via.rider.activities;

import java.util.HashMap;

class RideStatusParamsMap2 extends HashMap<String, String> {
    final SupportCenterBaseActivity ride;
    RideStatusParamsMap2(SupportCenterBaseActivity ride){
        this.ride=ride;

        this.put("ride_id", ride.getRideId());
        this.put("ride_status", ride.isStartedInRide() && ride.rideRepository.getRideId().isPresent() ? ride.getUserType() : "NULL");
        this.put("origin", ride.getActivityOrigin());
    }
}
