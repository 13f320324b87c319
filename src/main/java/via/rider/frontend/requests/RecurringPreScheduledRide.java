/*
 * Fetches recurring prescheduled ride pricing through getRecurringPreScheduledRide, using the
 * generic BaseRequest body; the reply is typed as PrescheduledPricingResponse.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.PrescheduledPricingResponse;

public class RecurringPreScheduledRide extends NetworkRequest<PrescheduledPricingResponse,BaseRequest> {

    public RecurringPreScheduledRide(AccountSession accountSession,
                                     Long personaId,
                                     ClientRequest clientRequest,
                                     ResponseListener<PrescheduledPricingResponse> responseListener,
                                     ErrorListener errorListener){
        // No ride details are sent here. ValidateRecurringPreScheduledRide is the request that
        // carries the time window, the pickup details and the promotion code.
        super(new BaseRequest(accountSession, personaId, clientRequest), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PrescheduledPricingResponse> getCall() {
        // Returns a Call built from the stored BaseRequest; the call has not yet run.
        return ApiManager.getInstance().getViaAPI().getRecurringPreScheduledRide(getRequestBody());
    }

}
