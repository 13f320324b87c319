/*
 * Immutable body whose three extra values are written by Jackson under the snake_case names in
 * their annotations, beside whatever BaseRequest contributes. Nothing is computed or checked, so
 * the caller decides every value.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.prescheduled.PrescheduledRideDetails;
import via.rider.frontend.prescheduled.TimeSlotWindow;

/**
 * Body of the recurring prescheduled ride validate and book calls: the chosen time slot, the ride
 * details and the chosen proposal. Both calls take the same body.
 */
public class PreScheduledRecurringRequest extends BaseRequest {
    @JsonProperty("timeslot")
    private final TimeSlotWindow mTimeslot;
    @JsonProperty("prescheduled_ride_details")
    private final PrescheduledRideDetails mPrescheduledRideDetails;
    /**
     * A boxed Long, so a null proposal ID is accepted and stored as given.
     */
    @JsonProperty("proposal_id")
    private final Long mProposalId;

    public PreScheduledRecurringRequest(AccountSession whosAsking, Long cityId, TimeSlotWindow timeslot,
            PrescheduledRideDetails prescheduledRideDetails, Long proposalId, ClientRequest clientRequest) {
        // The base constructor must run first, so the session, city and client request are set
        // before the ride fields.
        super(whosAsking, cityId, clientRequest);
        mTimeslot = timeslot;
        mPrescheduledRideDetails = prescheduledRideDetails;
        mProposalId = proposalId;
    }
}
