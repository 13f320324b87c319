/*
 * Sends a phone number, its country ISO code and the chosen VerificationMethod to
 * startVerification, and reports a SuccessResponse to the listener.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.address.model.VerificationMethod;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.SuccessResponse;

public class StartVerificationRequest extends NetworkRequest<SuccessResponse, via.rider.frontend.requests.body.StartVerificationRequest> {

    /**
     * The body constructor expects clientRequest second, ahead of phoneNumber, countryIso,
     * verificationMethod and riderId, while here it comes after riderId. Match positions by hand,
     * since phoneNumber and countryIso are both Strings and a swap would still compile.
     */
    public StartVerificationRequest(AccountSession session, String phoneNumber,
                                    String countryIso, VerificationMethod verificationMethod,
                                    Long riderId, ClientRequest clientRequest,
                                    ResponseListener<SuccessResponse> responseListener,
                                    ErrorListener errorListener) {
        super(new via.rider.frontend.requests.body.StartVerificationRequest(session, clientRequest, phoneNumber, countryIso, verificationMethod, riderId),
                responseListener, errorListener);
    }

    /**
     * Each invocation builds a new Call. The request is sent only when that Call is run.
     */
    @NonNull
    @Override
    protected Call<SuccessResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().startVerification(getRequestBody());
    }
}
