/*
 * A ride request that adds nothing to BaseRideRequest. Its annotated constructor forwards all five
 * values unchanged, giving a concrete type for calls that need only the session, client details,
 * city, API version and optional ride id.
 */
package via.rider.frontend.ride.request;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

public class BasicRideRequest extends BaseRideRequest {
    @JsonCreator
    public BasicRideRequest(@JsonProperty("whos_asking") AccountSession whosAsking,
                            @JsonProperty("client_details") ClientRequest clientRequest,
                            @JsonProperty("city_id") Long cityId,
                            @JsonProperty("api_version") String apiVersion,
                            @JsonProperty("ride_id") Long rideId) {
        super(whosAsking, clientRequest, cityId, apiVersion, rideId);
    }
}
