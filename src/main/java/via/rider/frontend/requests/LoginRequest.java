package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.AccountMessageResponse;

/**
 * Holds the login request
 */
public class LoginRequest extends NetworkRequest<AccountMessageResponse, via.rider.frontend.requests.body.LoginRequest> {

    /**
     * Constructor to create the login request
     *
     * @param phoneNumber        the phone number of the user
     * @param hiddenToken        the token hidden in the app
     * @param deviceID           the device id of the user
     * @param clientRequest      the client info
     * @param location           the location of the client
     * @param onResponseListener the response listener
     * @param onErrorListener    the error listener
     */
    public LoginRequest(String phoneNumber, String hiddenToken, Long deviceID, ClientRequest clientRequest,
                        Coordinates location, ResponseListener<AccountMessageResponse> onResponseListener,
                        ErrorListener onErrorListener) {

        // The body class shares this class's simple name, so it is fully qualified.
        super(new via.rider.frontend.requests.body.LoginRequest(phoneNumber, hiddenToken, deviceID, clientRequest,
                location), onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<AccountMessageResponse> getCall() {
        // Login sends the whole body object in one argument.
        return ApiManager.getInstance().getViaAPI().login(getRequestBody());
    }

}
