/*
 * Parameter map with one ride_id entry: the current ride id as text when the screen started in a
 * ride and an id is stored, else the string NULL.
 */
package via.rider.activities;

import java.util.HashMap;

class RideIdParams extends HashMap<String, String>{
    final BasePaymentMethodsActivity outer;
    RideIdParams(BasePaymentMethodsActivity activity){
        super();
        this.outer = activity;
        this.put("ride_id", outer.isStartedInRide() && outer.rideRepository.getRideId().isPresent()? String.valueOf(outer.rideRepository.getRideId().orElse(null)): "NULL");
    }
}
