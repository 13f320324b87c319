/*
 * Response pairing a ride id with an announcement. The field and the getter name the same keys, so
 * Jackson merges them into one property each.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Announcement;

public class RideAnnouncementResponse extends BaseResponse {

    /**
     * This is a primitive long, so a missing "ride_id" key becomes 0 rather than null, and a 0
     * cannot be told apart from an absent id.
     */
    @JsonProperty("ride_id")
    private long mRideId;
    @JsonProperty("announcement")
    private Announcement mAnnouncement;

    @JsonCreator
    public RideAnnouncementResponse(@JsonProperty("uuid") String uuid,
                                    @JsonProperty("ride_id") long rideId,
                                    @JsonProperty("announcement") Announcement announcement){
        super(uuid);
        this.mRideId = rideId;
        this.mAnnouncement = announcement;
    }

    @JsonProperty("announcement")
    public Announcement getAnnouncement(){
        return mAnnouncement;
    }

    @JsonProperty("ride_id")
    public long getRideId() {
        return mRideId;
    }
}
