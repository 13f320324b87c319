/*
 * Analytics map filled once in the constructor. It holds the incident's origin, taken from the
 * support action screen, the incident type, and the ride id as text.
 */
package via.rider.activities;

import java.util.HashMap;

/**
 * Analytics parameters of a support incident shown on the action screen.
 */
class IncidentParams extends HashMap<String, String> {

    IncidentParams(SupportActionActivity activity, String incidentType, Long rideId) {
        put("origin", activity.getIncidentOrigin());
        put("incident_type", incidentType);
        // A null rideId is sent as the literal text "NULL", as in SupportTicketParams.
        put("ride_id", rideId != null ? String.valueOf(rideId) : "NULL");
    }
}
