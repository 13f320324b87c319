/*
 * Ride parameter map: ride id, or "NULL" when none, the support icon state and the current phase,
 * then any caller extras.
 */
package via.rider.activities;

import java.util.HashMap;

class RideParamsMap extends HashMap<String, String> {
    final MapActivity activity;
    final HashMap extras;
    RideParamsMap(MapActivity activity, HashMap extras){
        this.activity=activity;
        this.extras=extras;

        this.put("ride_id", activity.rideRepository.getRideId().isPresent()
                ? String.valueOf(activity.rideRepository.getRideId().get()) : "NULL");
        this.put("state", activity.tripSupportButton.getIconStateForMParticle());
        this.put("phase",activity.getCurrentStateName());

        // Extras are added last, so an extra with a key such as phase overwrites the value set
        // above.
        if (this.extras != null && !this.extras.isEmpty()) {
            this.putAll(this.extras);
        }
    }
}
