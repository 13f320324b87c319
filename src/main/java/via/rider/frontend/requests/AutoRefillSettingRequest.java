package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.AutoRefillRequest;
import via.rider.frontend.responses.RiderAccountMessage;

/**
 * Turns auto refill on or off for the rider. The response returns the updated account message.
 */
public class AutoRefillSettingRequest extends NetworkRequest<RiderAccountMessage, AutoRefillRequest> {

    /**
     * AutoRefill Request
     *
     * @param accountSession currently active accountSession
     * @param riderId riderId of current rider
     * @param autoRefill current value of auto refill for current rider
     * @param clientRequest currently active requestvalues
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public AutoRefillSettingRequest(AccountSession accountSession, Long riderId,
                                    Boolean autoRefill,
                                    ClientRequest clientRequest,
                                    ResponseListener<RiderAccountMessage> responseListener,
                                    ErrorListener errorListener) {
        // autoRefill is a boxed Boolean, so null is passed through unchanged. The order matches
        // the body constructor.
        super(new AutoRefillRequest(accountSession, riderId, autoRefill, clientRequest), responseListener, errorListener);
    }

    /**
     * This builds a new Retrofit call per invocation, because calls run once.
     */
    @Override
    @NonNull
    protected Call<RiderAccountMessage> getCall() {
        return ApiManager.getInstance().getViaAPI().setAutoRefill(getRequestBody());
    }
}
