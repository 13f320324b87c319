package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.EmailVerificationResponse;

/**
 * Asks the server to resend the email verification. Only the common base fields are needed.
 */
public class ResendEmailVerificationRequest extends NetworkRequest<EmailVerificationResponse, BaseRequest> {

    /**
     * Resend Verification Request
     *
     * @param accountSession currently active accountSession
     * @param riderId riderId of current rider
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public ResendEmailVerificationRequest(AccountSession accountSession, Long riderId,
                                          ClientRequest clientRequest,
                                          ResponseListener<EmailVerificationResponse> responseListener,
                                          ErrorListener errorListener) {
        // The plain base body carries just the session, the rider and the client values.
        super(new BaseRequest(accountSession, riderId, clientRequest), responseListener, errorListener);
    }

    /**
     * This builds a new Retrofit call each time, because a Call is single use.
     */
    @Override
    @NonNull
    protected Call<EmailVerificationResponse> getCall() {
        // The endpoint takes a base body. Changing the body type requires changing the endpoint
        // too.
        return ApiManager.getInstance().getViaAPI().resendEmailVerification(getRequestBody());
    }
}
