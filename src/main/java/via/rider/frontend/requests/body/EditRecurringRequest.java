/*
 * Immutable JSON body that carries the edited prescheduled ride object and says whether the edit
 * spans the series, beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.prescheduled.PrescheduledRide;

/**
 * Body of the prescheduled ride edit call; edit_all applies the edit to the whole
 * recurring series.
 */
public class EditRecurringRequest extends BaseRequest {
    @JsonProperty("prescheduled_ride")
    private final PrescheduledRide mPrescheduledRide;
    /**
     * This is a boxed Boolean, so null as well as true or false is passed through to
     * serialization.
     */
    @JsonProperty("edit_all")
    private final Boolean mEditAll;

    public EditRecurringRequest(AccountSession whosAsking, Long cityId,
            PrescheduledRide prescheduledRide, Boolean editAll, ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mPrescheduledRide = prescheduledRide;
        mEditAll = editAll;
    }
}
