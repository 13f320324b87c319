package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Announcement;

/**
 * Extends RideSuccessResponse with a possible flag, a new count, a display text and an
 * announcement. The uuid, ride_id and success values go to the parent constructor. Each
 * constructor parameter names its JSON key, and each getter repeats the key for output. Here
 * possible comes before success in the parameter list, so edits to the super call must keep
 * picking out uuid, rideId and success by name.
 */
public class PossibleCountResponse extends RideSuccessResponse {

    private final boolean possible;
    /**
     * Primitive int with no null state, unlike the boxed rideId held by the parent.
     */
    private final int newCount;
    private final String displayText;
    private final Announcement announcement;

    public PossibleCountResponse(@JsonProperty("uuid") String uuid,
                                 @JsonProperty("ride_id") Long rideId,
                                 @JsonProperty("possible") boolean possible,
                                 @JsonProperty("success") boolean success,
                                 @JsonProperty("new_count") int newCount,
                                 @JsonProperty("display_text") String displayText,
                                 @JsonProperty("announcement") Announcement announcement) {
        super(uuid, rideId, success);
        this.possible = possible;
        this.newCount = newCount;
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

    @JsonProperty("new_count")
    public int getNewCount() {
        return newCount;
    }

    @JsonProperty("possible")
    public boolean isPossible() {
        return possible;
    }
}
