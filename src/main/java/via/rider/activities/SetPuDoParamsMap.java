/*
 * Parameter map with the ride id and phase set_pu_do; with no ride id, String.valueOf(null) stores
 * the text "null".
 */
package via.rider.activities;

import java.util.HashMap;

class SetPuDoParamsMap extends HashMap<String, String> {
    final MapActivity activity;
    SetPuDoParamsMap(MapActivity activity){
        this.activity=activity;

        this.put("ride_id", String.valueOf(activity.rideRepository.getRideId().orElse(null)));
        this.put("phase","set_pu_do");
    }
}
