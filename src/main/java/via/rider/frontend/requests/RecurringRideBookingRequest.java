package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.prescheduled.PrescheduledRideDetails;
import via.rider.frontend.prescheduled.TimeSlotWindow;
import via.rider.frontend.requests.body.PreScheduledRecurringRequest;
import via.rider.frontend.responses.PrescheduledConfirmationResponse;

/**
 * Books a recurring prescheduled ride for the selected time slot and proposal.
 */
public class RecurringRideBookingRequest extends NetworkRequest<PrescheduledConfirmationResponse, PreScheduledRecurringRequest>
{

	/**
	 * RecurringRideBooking Request
	 *
	 * @param accountSession     currently active AccountSession
	 * @param accountId          currently active accountId
	 * @param timeSlot           currently selected timeSlot
	 * @param prescheduledDetails      currently selected prescheduledDetails
	 * @param proposalSelected         current proposal selected
	 * @param clientRequest      currently active request values
	 * @param responseListener   listens for completed request
	 * @param errorListener      listens for request error
	 */
	public RecurringRideBookingRequest(AccountSession accountSession, Long accountId, TimeSlotWindow timeSlot,
									   PrescheduledRideDetails prescheduledDetails,
									   Long proposalSelected, ClientRequest clientRequest,
									   ResponseListener<PrescheduledConfirmationResponse> responseListener,
									   ErrorListener errorListener)
	{
		// The argument order matches the body constructor exactly. accountId and proposalSelected
		// are both Long, so swapping them would still compile but send wrong values.
		super(new PreScheduledRecurringRequest(accountSession, accountId, timeSlot,
				prescheduledDetails, proposalSelected, clientRequest), responseListener, errorListener);
	}

	/**
	 * This returns a new Retrofit call on each invocation, because a Call cannot be executed
	 * twice.
	 */
	@Override
	@NonNull
	protected Call<PrescheduledConfirmationResponse> getCall()
	{
		// This endpoint expects a recurring booking body and confirms with a prescheduled
		// confirmation response.
		return ApiManager.getInstance().getViaAPI().bookRecurringPreScheduledRide(getRequestBody());
	}
}
