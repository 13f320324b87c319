package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.responses.PaymentEventsResponse;

/**
 * The body class has the same simple name as this class, so it is fully qualified wherever it is
 * used.
 */
public class PaymentHistoryRequest extends NetworkRequest<PaymentEventsResponse, via.rider.frontend.requests.body.PaymentHistoryRequest> {

    /**
     * Payment History Request
     *
     * @param accountSession currently active accountSession
     * @param totalDue amount due on current account
     * @param page page number for payment history
     * @param riderId riderId of current rider
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public PaymentHistoryRequest(AccountSession accountSession, double totalDue, int page, Long riderId, ClientRequest clientRequest,
                                 ResponseListener<PaymentEventsResponse> responseListener,
                                 ErrorListener errorListener) {
        // The body takes clientRequest second, before totalDue, which is a different order from
        // this constructor. Keep the reordering when editing.
        super(new via.rider.frontend.requests.body.PaymentHistoryRequest(accountSession, clientRequest, totalDue, page, riderId), responseListener, errorListener);
    }

    /**
     * This builds a fresh Retrofit call per invocation, because a Call is single use.
     */
    @Override
    @NonNull
    protected Call<PaymentEventsResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().getPaymentHistory(getRequestBody());
    }
}
