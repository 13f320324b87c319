package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.profile.AccountCreationRequest;
import via.rider.frontend.responses.AccountMessage;

/**
 * Creates a base account. No session is passed, since none exists before creation.
 */
public class CreateAccountRequest extends NetworkRequest<AccountMessage, via.rider.frontend.requests.body.CreateAccountRequest> {

    /**
     * Create Account Request
     *
     * @param accountCreationRequest account information for creating a new base account
     * @param clientRequest currently active request values
     * @param placeId id of the selected place
     * @param location current rider location
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public CreateAccountRequest(AccountCreationRequest accountCreationRequest, ClientRequest clientRequest,
                                Long placeId, Coordinates location,
                                ResponseListener<AccountMessage> responseListener,
                                ErrorListener errorListener) {
        // The body is fully qualified because of the shared simple name. The argument order
        // matches this constructor.
        super(new via.rider.frontend.requests.body.CreateAccountRequest(accountCreationRequest, clientRequest, placeId, location), responseListener, errorListener);
    }

    /**
     * This returns a new Retrofit call per invocation, because calls cannot be reused.
     */
    @Override
    @NonNull
    protected Call<AccountMessage> getCall() {
        return ApiManager.getInstance().getViaAPI().createAccount(getRequestBody());
    }
}
