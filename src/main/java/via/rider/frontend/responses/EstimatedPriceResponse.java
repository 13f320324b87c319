/*
 * Extends RideSuccessResponse with a price estimate, a display text and an announcement, and
 * passes uuid, ride_id and success up to the parent constructor. Each constructor parameter names
 * its JSON key through @JsonProperty, and the getters write the same keys on output. The three
 * added fields are final and set only here.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Announcement;

public class EstimatedPriceResponse extends RideSuccessResponse {
    /**
     * Primitive long with no null state, unlike the boxed rideId handed to the parent, so a value
     * is always present when read.
     */
    private final long estimatedPrice;
    private final String displayText;
    private final Announcement announcement;

    public EstimatedPriceResponse(@JsonProperty("uuid") String uuid,
                                  @JsonProperty("ride_id") Long rideId,
                                  @JsonProperty("success") boolean success,
                                  @JsonProperty("estimated_price") long estimatedPrice,
                                  @JsonProperty("display_text") String displayText,
                                  @JsonProperty("announcement") Announcement announcement) {
        super(uuid, rideId, success);
        this.estimatedPrice = estimatedPrice;
        this.displayText = displayText;
        this.announcement = announcement;
    }

    @JsonProperty("announcement")
    public Announcement getAnnouncement() {
        return announcement;
    }

    @JsonProperty("display_text")
    public String getDisplayText() {
        return displayText;
    }

    @JsonProperty("estimated_price")
    public long getEstimatedPrice() {
        return estimatedPrice;
    }
}
