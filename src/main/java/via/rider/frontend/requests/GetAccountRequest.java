/*
 * Calls getAccount with a BaseRequest of session, email and client data, typing the result as
 * PurchaseOptionsResponse. Retrying is opt-in for each instance.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.RetryPolicy;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.PurchaseOptionsResponse;

public class GetAccountRequest extends NetworkRequest<PurchaseOptionsResponse, BaseRequest> {

    /**
     * allowRetryPolicy decides whether this instance gets its own RetryPolicy. The body is the
     * same either way.
     */
    public GetAccountRequest(AccountSession session, Long email,
                             ClientRequest clientRequest, boolean allowRetryPolicy,
                             ResponseListener<PurchaseOptionsResponse> responseListener,
                             ErrorListener errorListener) {
        super(new BaseRequest(session, email, clientRequest), responseListener, errorListener);

        // When false, nothing is set here and the instance keeps its inherited policy. When true,
        // it gets the same values that FeatureToggleRequest always uses.
        if (allowRetryPolicy) {
            setRetryPolicy(RetryPolicy.newBuilder()
                    .withInitialDelay(4)
                    .withMaxRetries(7)
                    .withRetryMultiplier(2)
                    .build());
        }
    }

    /**
     * Returns a new Call each time over the same body.
     */
    @NonNull
    @Override
    protected Call<PurchaseOptionsResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().getAccount(getRequestBody());
    }
}
