/*
 * Sends an edited recurring prescheduled ride to editRecurringPreScheduledRide and returns a
 * PrescheduledConfirmationResponse to the response listener.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.EditRecurringRequest;
import via.rider.frontend.responses.PrescheduledConfirmationResponse;

public class EditRecurringRideRequest extends NetworkRequest<PrescheduledConfirmationResponse, EditRecurringRequest> {

    /**
     * Packs the session, email, ride, giveNotOptIn and client data into an EditRecurringRequest in
     * that order. giveNotOptIn is a boxed Boolean, so a null is passed through as is.
     */
    public EditRecurringRideRequest(AccountSession accountSession, Long email,
                                    PrescheduledRide ride, Boolean giveNotOptIn,
                                    ClientRequest clientRequest,
                                    ResponseListener<PrescheduledConfirmationResponse> responseListener,
                                    ErrorListener errorListener) {

        super(new EditRecurringRequest(accountSession, email, ride, giveNotOptIn, clientRequest),
                responseListener, errorListener);
    }

    /**
     * Each invocation returns a new Call over the same body, so the same ride edit is sent each
     * time one runs.
     */
    @NonNull
    @Override
    protected Call<PrescheduledConfirmationResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().editRecurringPreScheduledRide(getRequestBody());
    }
}
