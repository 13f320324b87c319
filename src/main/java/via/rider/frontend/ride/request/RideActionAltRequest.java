/*
 * Extends the ride request with an optional action id, sent as "action_id". The constructor passes
 * the first five values to BaseRideRequest, then stores the id, which is left out of serialized
 * JSON when it is null.
 */
package via.rider.frontend.ride.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

public class RideActionAltRequest extends BaseRideRequest {
    /**
     * A null action id writes no "action_id" key. The NON_NULL rule sits on both the field and the
     * getter, so it still holds if only one of them is serialized.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("action_id")
    private String mActionId;

    public RideActionAltRequest(@JsonProperty("whos_asking") AccountSession whosAsking,
                             @JsonProperty("client_details") ClientRequest clientRequest,
                             @JsonProperty("city_id") Long cityId,
                             @JsonProperty("api_version") String apiVersion,
                             @JsonProperty("ride_id") Long rideId,
                             @JsonProperty("action_id") String actionId) {
        super(whosAsking, clientRequest, cityId, apiVersion, rideId);

        mActionId = actionId;
    }

    @JsonProperty("action_id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getActionId() {
        return mActionId;
    }
}
