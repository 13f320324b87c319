package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.CheckVerificationRequest;
import via.rider.frontend.responses.SuccessResponse;

/**
 * Checks email or phone verification. Fields for the unused channel are passed through as given.
 */
public class VerificationCheckRequest extends NetworkRequest<SuccessResponse, CheckVerificationRequest> {

    /**
     * Email or Phone Verification Check Request
     *
     * @param accountSession currently active accountSession
     * @param email email from verification link or key
     * @param phone phone number for account activation
     * @param phoneMessage sms verification token
     * @param riderId riderId of current rider
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public VerificationCheckRequest(AccountSession accountSession,
                                    String email, String phone, String phoneMessage, Long riderId,
                                    ClientRequest clientRequest,
                                    ResponseListener<SuccessResponse> responseListener,
                                    ErrorListener errorListener) {
        // The body takes clientRequest second, then email, phone and phoneMessage. These are three
        // Strings, so their order must not be swapped.
        super(new CheckVerificationRequest(accountSession, clientRequest, email, phone, phoneMessage, riderId), responseListener, errorListener);

    }

    /**
     * This returns a fresh Retrofit call per invocation, because calls run once.
     */
    @Override
    @NonNull
    protected Call<SuccessResponse> getCall() {
        // The endpoint is paired with the verification check body.
        return ApiManager.getInstance().getViaAPI().checkVerification(getRequestBody());
    }
}
