/*
 * Wraps a single Announcement read from personal_meter_info, plus the uuid from BaseResponse. The
 * field is final and set only in the annotated constructor, and the getter writes it back under
 * the same key.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Announcement;

public class PersonalMeterInfoResponse extends BaseResponse {
    private final Announcement personalMeterInfo;

    @JsonCreator
    public PersonalMeterInfoResponse(@JsonProperty("uuid") String uuid, @JsonProperty("personal_meter_info") Announcement personalMeterInfo) {
        super(uuid);
        this.personalMeterInfo = personalMeterInfo;
    }
    
    @JsonProperty("personal_meter_info")
    public Announcement getPersonalMeterInfo () {
        return personalMeterInfo;
    }
}
