/*
 * Immutable JSON body with the same ride_id and ride_supplier keys and the same argument order as
 * CancelRideRequest, so both can be built from the same values.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.ride.RideSupplier;

/**
 * Body of the cancellation fee call.
 */
public class CancellationDetailsRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;
    @JsonProperty("ride_supplier")
    private final RideSupplier mRideSupplier;

    /**
     * Both values are stored as given, with no checks.
     */
    public CancellationDetailsRequest(AccountSession whosAsking, Long cityId, Long rideId,
            ClientRequest clientRequest, RideSupplier rideSupplier) {
        super(whosAsking, cityId, clientRequest);
        mRideId = rideId;
        mRideSupplier = rideSupplier;
    }
}
