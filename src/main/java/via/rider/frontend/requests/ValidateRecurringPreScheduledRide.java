/*
 * Validates a recurring prescheduled ride and returns a pricing proposal. The time window, ride
 * details, promotion code and account data form a PreScheduledRecurringRequest sent through
 * validateRecurringPreScheduledRide.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.prescheduled.TimeSlotWindow;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.prescheduled.PrescheduledRideDetails;
import via.rider.frontend.requests.body.PreScheduledRecurringRequest;
import via.rider.frontend.responses.PricingProposalResponse;

public class ValidateRecurringPreScheduledRide extends NetworkRequest<PricingProposalResponse,PreScheduledRecurringRequest> {

    /**
     * The parameter names do not match their types: recurringRideDetails is a TimeSlotWindow and
     * ridePickupCoordinates is a PrescheduledRideDetails. Both are passed on by position, so their
     * types decide where each value lands.
     */
    public ValidateRecurringPreScheduledRide(AccountSession accountSession,
                                             Long personaId,
                                             TimeSlotWindow recurringRideDetails,
                                             PrescheduledRideDetails ridePickupCoordinates,
                                             Long promotionCode,
                                             ClientRequest clientRequest,
                                             ResponseListener<PricingProposalResponse> responseListener,
                                             ErrorListener errorListener){
        // clientRequest moves from its place in the parameters to the end of the body, after the
        // promotion code; the other values keep the constructor's order.
        super(new PreScheduledRecurringRequest(accountSession, personaId, recurringRideDetails, ridePickupCoordinates, promotionCode, clientRequest), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PricingProposalResponse> getCall() {
        // Builds the Call from the stored body; the reply is typed as PricingProposalResponse.
        return ApiManager.getInstance().getViaAPI().validateRecurringPreScheduledRide(getRequestBody());
    }
}
