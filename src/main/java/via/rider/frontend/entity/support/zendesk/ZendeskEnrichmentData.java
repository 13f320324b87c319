/*
 * Adds a department to the ride and rider fields of RideDetails, and travels inside
 * ZendeskChatRequest. Jackson uses only this class's creator, so that creator must list all six
 * keys itself; the first five are passed on to the parent constructor.
 */
package via.rider.frontend.entity.support.zendesk;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.support.details.RideDetails;

/**
 * The details a support chat is enriched with: the ride and rider, and the department to route to.
 */
public class ZendeskEnrichmentData extends RideDetails {

    private String department;

    @JsonCreator
    public ZendeskEnrichmentData(@JsonProperty("ride_id") Long rideId,
                                 @JsonProperty("city_id") Long cityId,
                                 @JsonProperty("rider_id") Long riderId,
                                 @JsonProperty("rider_email") String riderEmail,
                                 @JsonProperty("rider_phone") String riderPhone,
                                 @JsonProperty("department") String department) {
        // Argument order must match the RideDetails constructor: ride, city, rider, email, phone.
        super(rideId, cityId, riderId, riderEmail, riderPhone);
        this.department = department;
    }

    @JsonProperty("department")
    public String getDepartment() {
        return department;
    }
}
