/*
 * Wraps the whole RiderProfile under rider_profile beside the base fields; the profile is kept as
 * passed, not copied, and its own mapping decides the nested JSON.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.profile.RiderProfile;

/**
 * Body of the profile update call.
 */
public class UpdateProfileRequest extends BaseRequest {
    @JsonProperty("rider_profile")
    private final RiderProfile mRiderProfile;

    public UpdateProfileRequest(AccountSession whosAsking, Long cityId, RiderProfile riderProfile,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mRiderProfile = riderProfile;
    }
}
