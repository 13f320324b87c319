/*
 * Creates a payment session from a body the caller builds in full. This class only pairs that body
 * with the listeners and sends it to createPaymentSession.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.CreatePaymentSessionRequest;
import via.rider.frontend.responses.PaymentClientDataResponse;

public class CreatePaymentSession extends  NetworkRequest<PaymentClientDataResponse,CreatePaymentSessionRequest>{

    public CreatePaymentSession(CreatePaymentSessionRequest createPaymentSessionRequest,
                                ResponseListener<PaymentClientDataResponse> responseListener,
                                ErrorListener errorListener){
        // No fields are added here, so the caller's CreatePaymentSessionRequest must already be
        // complete when it is handed in.
        super(createPaymentSessionRequest, responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PaymentClientDataResponse> getCall() {
        // Builds the Retrofit Call with the stored body; it is typed to return
        // PaymentClientDataResponse.
        return ApiManager.getInstance().getViaAPI().createPaymentSession(getRequestBody());
    }

}
