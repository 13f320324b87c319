/*
 * Wraps a reply holding an updated rider profile, a message and an announcement. Jackson builds it
 * through the constructor. The profile is read from and written to updated_rider_profile, so both
 * sides must keep that exact key.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.profile.RiderProfile;

public class RiderProfileResponse extends BaseResponse {

    private Announcement announcement;

    private String message;
    private RiderProfile riderProfile;

    /**
     * Any of the three keys may be absent; the matching getter then returns null.
     */
    @JsonCreator
    public RiderProfileResponse(@JsonProperty("uuid") String uuid,
                                @JsonProperty("updated_rider_profile") RiderProfile riderProfile,
                                @JsonProperty("message") String message,
                                @JsonProperty("announcement") Announcement announcement) {
        super(uuid);
        this.riderProfile = riderProfile;
        this.message = message;
        this.announcement = announcement;
    }

    @JsonProperty("announcement")
    public Announcement getAnnouncement() {
        return announcement;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("updated_rider_profile")
    public RiderProfile getRiderProfile() {
        return riderProfile;
    }
}
