/*
 * Holds the ride and rider identifiers that a support request carries, read from JSON and written
 * back to it under the same snake_case keys. The constructor is the Jackson creator and each
 * getter repeats its key, so a key renamed in one place must be renamed in the other.
 * ZendeskEnrichmentData extends this class and passes these five values up through its own
 * constructor.
 */
package via.rider.frontend.entity.support.details;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The ride and rider a support chat is about.
 */
public class RideDetails implements Serializable {

    /**
     * Boxed, so an id that is missing or null in the JSON stays null instead of becoming 0.
     */
    private Long rideId;
    private Long cityId;
    private Long riderId;
    private String riderEmail;
    private String riderPhone;

    @JsonCreator
    public RideDetails(@JsonProperty("ride_id") Long rideId,
                       @JsonProperty("city_id") Long cityId,
                       @JsonProperty("rider_id") Long riderId,
                       @JsonProperty("rider_email") String riderEmail,
                       @JsonProperty("rider_phone") String riderPhone) {
        this.rideId = rideId;
        this.cityId = cityId;
        this.riderId = riderId;
        this.riderEmail = riderEmail;
        this.riderPhone = riderPhone;
    }

    @JsonProperty("ride_id")
    public Long getRideId() {
        return rideId;
    }

    @JsonProperty("city_id")
    public Long getCityId() {
        return cityId;
    }

    @JsonProperty("rider_id")
    public Long getRiderId() {
        return riderId;
    }

    @JsonProperty("rider_email")
    public String getRiderEmail() {
        return riderEmail;
    }

    @JsonProperty("rider_phone")
    public String getRiderPhone() {
        return riderPhone;
    }
}
