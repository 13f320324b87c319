/*
 * Immutable JSON body that names one ride by its id, beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the personal meter call for one ride.
 */
public class PersonalMeterRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;

    /**
     * The ride id comes first and the session second, unlike most bodies here.
     */
    public PersonalMeterRequest(Long rideId, AccountSession whosAsking,
            ClientRequest clientRequest, Long cityId) {
        super(whosAsking, cityId, clientRequest);
        mRideId = rideId;
    }
}
