package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.profile.PhoneNumberInfo;
import via.rider.frontend.requests.body.CheckPhoneRequest;
import via.rider.frontend.responses.MessageVerifyPhoneResponse;

/**
 * Checks a new phone number for the rider. The number is sent both as raw text and as parsed info.
 */
public class NewPhoneValidationRequest extends NetworkRequest<MessageVerifyPhoneResponse, CheckPhoneRequest> {

    /**
     * New Phone Verification Request
     *
     * @param accountSession currently active accountSession
     * @param riderId riderId of current rider
     * @param clientRequest currently active request values
     * @param phone phone number of current rider
     * @param phoneNumberInfo formatted phone number of current rider
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public NewPhoneValidationRequest(AccountSession accountSession,
                                     Long riderId, ClientRequest clientRequest,
                                     String phone, PhoneNumberInfo phoneNumberInfo,
                                     ResponseListener<MessageVerifyPhoneResponse> responseListener,
                                     ErrorListener errorListener) {
        // The body takes clientRequest before riderId, the reverse of this constructor. Keep the
        // reordering when adding parameters.
        super(new CheckPhoneRequest(accountSession, clientRequest, riderId, phone, phoneNumberInfo), responseListener, errorListener);

    }

    /**
     * This returns a new Retrofit call per invocation, because Retrofit calls cannot be reused.
     */
    @Override
    @NonNull
    protected Call<MessageVerifyPhoneResponse> getCall() {
        // The endpoint is paired with the phone check body type.
        return ApiManager.getInstance().getViaAPI().checkNewPhoneValid(getRequestBody());
    }
}
