/*
 * Fetches the AppConfig through featureToggle, sending the listed payment method types along with
 * session and client data. Every instance also gets its own retry policy.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import java.util.List;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.RetryPolicy;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.AppConfig;

public class FeatureToggleRequest extends NetworkRequest<AppConfig, via.rider.frontend.requests.body.FeatureToggleRequest> {

    /**
     * paymentOptions goes into the body as the fourth argument, after session, email and request.
     */
    public FeatureToggleRequest(AccountSession session, Long email, ClientRequest request,
                                List<PaymentMethodType> paymentOptions,
                                ResponseListener<AppConfig> listener, ErrorListener errorListener) {
        super(new via.rider.frontend.requests.body.FeatureToggleRequest(session, email, request, paymentOptions),
                listener, errorListener);

        // Set right after super(), so every instance carries this policy. GetAccountRequest builds
        // one with the same delay, retry and multiplier values, but only when asked to.
        setRetryPolicy(RetryPolicy.newBuilder()
                .withInitialDelay(4)
                .withMaxRetries(7)
                .withRetryMultiplier(2)
                .build());
    }

    /**
     * A Retrofit Call runs only once, so any resend needs the new Call this returns.
     */
    @NonNull
    @Override
    protected Call<AppConfig> getCall() {
        return ApiManager.getInstance().getViaAPI().featureToggle(getRequestBody());
    }
}
