/*
 * Sends a forgot-password request to forgotPassword and hands the MessageResponse to the listener.
 * Unlike most requests here, it takes no AccountSession.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.MessageResponse;

public class ForgotPasswordRequest extends NetworkRequest<MessageResponse, via.rider.frontend.requests.body.ForgotPasswordRequest> {

    /**
     * Here email and riderId are Strings rather than the Long seen elsewhere. targetRideId is
     * boxed and passed through unchanged, so it may be null.
     */
    public ForgotPasswordRequest(String email, String riderId, ClientRequest clientRequest, Long targetRideId, ResponseListener<MessageResponse> responseListener, ErrorListener errorListener) {
        super(new via.rider.frontend.requests.body.ForgotPasswordRequest(email, riderId, clientRequest, targetRideId), responseListener, errorListener);
    }

    /**
     * Returns a new Call for the stored body.
     */
    @NonNull
    @Override
    protected Call<MessageResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().forgotPassword(getRequestBody());
    }
}
