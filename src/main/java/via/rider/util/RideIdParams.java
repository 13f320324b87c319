/*
 * An analytics parameter map holding a single "ride_id" entry. The value is the stored ride id as
 * text, or "NULL" when no ride id is present.
 */
package via.rider.util;

import java.util.HashMap;

class RideIdParams extends HashMap<String, String> {

    final KioskSessionManager outer;

    RideIdParams(KioskSessionManager outer) {
        super();
        this.outer = outer;


        String rideId = "NULL";

        if (outer.rideRepository.getRideId().isPresent()) {
            rideId = String.valueOf(outer.rideRepository.getRideId().orElse(null));
        }

        put("ride_id", rideId);
    }
}
