/*
 * Immutable JSON body that names one prescheduled ride and says whether the cancel covers its
 * whole series, with the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the prescheduled ride cancel call; cancel_all cancels the whole recurring
 * series instead of the one ride.
 */
public class CancelRecurringRequest extends BaseRequest {
    @JsonProperty("prescheduled_ride_id")
    private final Long mPrescheduledRideId;
    /**
     * This is a boxed Boolean: besides true and false it can be null, which the constructor passes
     * through untouched.
     */
    @JsonProperty("cancel_all")
    private final Boolean mCancelAll;

    public CancelRecurringRequest(AccountSession whosAsking, Long cityId, Long prescheduledRideId,
            Boolean cancelAll, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mPrescheduledRideId = prescheduledRideId;
        mCancelAll = cancelAll;
    }
}
