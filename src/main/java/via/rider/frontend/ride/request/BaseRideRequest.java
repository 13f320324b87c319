/*
 * Base body for ride requests: it adds an API version and an optional ride id to the session, city
 * and client details that BaseRequest holds. The Jackson creator maps each JSON key to a
 * parameter. The ride id is left out of serialized JSON whenever it is null, so the same type
 * serves calls that do not target one ride.
 */
package via.rider.frontend.ride.request;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.BaseRequest;

public class BaseRideRequest extends BaseRequest {
    private String mApiVersion;
    /**
     * NON_NULL appears on both the field and the getter, so a null ride id produces no "ride_id"
     * key at all rather than "ride_id": null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("ride_id")
    private Long mRideId;

    @JsonCreator
    public BaseRideRequest(@JsonProperty("whos_asking") AccountSession whosAsking,
                           @JsonProperty("client_details") ClientRequest clientRequest,
                           @JsonProperty("city_id") Long cityId,
                           @JsonProperty("api_version") String apiVersion,
                           @JsonProperty("ride_id") Long rideId) {
        // BaseRequest takes the city id before the client details, which is the reverse of this
        // constructor's order.
        super(whosAsking, cityId, clientRequest);

        mApiVersion = apiVersion;
        mRideId = rideId;
    }

    @JsonProperty("api_version")
    public String getApiVersion() {
        return mApiVersion;
    }

    @JsonProperty("ride_id")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public Long getRideId() {
        return mRideId;
    }
}
