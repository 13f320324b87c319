/*
 * Analytics parameter map for a passenger search. It holds the passenger count, the passenger
 * types when given, and a phase that depends on whether a ride id exists.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.eventbus.event.CountEvent;

class MapSearchParams extends HashMap<String, String> {

    final MapActivity activity;
    final CountEvent paxInfo;
    final String paxTypes;
    final Long rideId;

    MapSearchParams(MapActivity activity, CountEvent paxInfo, String paxTypes, Long rideId) {
        this.activity = activity;
        this.paxInfo = paxInfo;
        this.paxTypes = paxTypes;
        this.rideId = rideId;

        put("num_of_pax", String.valueOf(paxInfo.count()));
        if (paxTypes != null) {
            put("pax_types", paxTypes);
        }
        // With a ride id, the phase is wfr and the id is added; without one, the phase is
        // set_pu_do.
        if (rideId != null) {
            put("phase", "wfr");
            put("ride_id", String.valueOf(rideId));
        } else {
            put("phase", "set_pu_do");
        }
    }
}
