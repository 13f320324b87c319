/*
 * Analytics parameter map for a support-contact event, filled with incident type, contact option
 * and ride id in the constructor.
 */
package via.rider.activities;

import java.util.HashMap;

class SupportTicketParams extends HashMap<String, String> {
    final SupportActionActivity activity;
    final String contactOption;
    final Long rideId;
    final String incidentType;

    SupportTicketParams(SupportActionActivity activity, String incidentType, String contactOption, Long rideId) {
        this.activity = activity;
        this.incidentType = incidentType;
        this.contactOption = contactOption;
        this.rideId = rideId;
        this.put("incident_type", incidentType);
        this.put("contact_option", contactOption);
        // A missing ride id is stored as the literal "NULL". A null incident type or contact
        // option is stored as a null value, which HashMap permits.
        this.put("ride_id", rideId != null ? String.valueOf(rideId) : "NULL");
    }

}
