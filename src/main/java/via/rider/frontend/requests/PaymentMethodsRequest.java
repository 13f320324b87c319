/*
 * Requests the available payment methods from getAvailablePaymentMethods using only the
 * BaseRequest fields, and delivers a PaymentMethodsResponse to the listener.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.PaymentMethodsResponse;

public class PaymentMethodsRequest extends NetworkRequest<PaymentMethodsResponse, BaseRequest> {

    /**
     * Only session, email and client data are sent. No retry policy is set here, unlike
     * FeatureToggleRequest.
     */
    public PaymentMethodsRequest(AccountSession session, Long email, ClientRequest request,
                                 ResponseListener<PaymentMethodsResponse> responseListener, ErrorListener errorListener) {
        super(new BaseRequest(session, email, request), responseListener, errorListener);
    }

    /**
     * A new Call per invocation, built from the stored body.
     */
    @NonNull
    @Override
    protected Call<PaymentMethodsResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().getAvailablePaymentMethods(getRequestBody());
    }
}
