/*
 * One-entry event parameter map: ride_id holds the stored ride id when the activity started in a
 * ride and one exists, otherwise "NULL".
 */
package via.rider.activities;

import java.util.HashMap;

class RideIdEventParams extends HashMap<String, String> {
    final BasePaymentMethodsActivity activity;

    RideIdEventParams(BasePaymentMethodsActivity activity) {
        this.activity = activity;
        put("ride_id", this.activity.isStartedInRide() && this.activity.rideRepository.getRideId().isPresent() ? String.valueOf(this.activity.rideRepository.getRideId().orElse(null)) : "NULL");
    }
}
