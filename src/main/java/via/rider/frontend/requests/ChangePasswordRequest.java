package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.responses.NewIdentityResponse;

/**
 * Changes the rider's password. The response carries a new identity, which implies the session may
 * change on success.
 */
public class ChangePasswordRequest extends NetworkRequest<NewIdentityResponse, via.rider.frontend.requests.body.ChangePasswordRequest> {

    /**
     * Change Password Request
     *
     * @param accountSession currently active accountSession
     * @param personaId currently active personaId
     * @param currentPassword currently stored rider password
     * @param newPassword password to be entered by rider for account pw change
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public ChangePasswordRequest(AccountSession accountSession, Long personaId,
                                 String currentPassword, String newPassword, ClientRequest clientRequest,
                                 ResponseListener<NewIdentityResponse> responseListener,
                                 ErrorListener errorListener) {
        // The current and new passwords are both String and pass in the same order. Swapping them
        // compiles but reverses the change.
        super(new via.rider.frontend.requests.body.ChangePasswordRequest(accountSession, personaId, currentPassword, newPassword, clientRequest), responseListener, errorListener);
    }

    /**
     * This builds a new Retrofit call per invocation, because calls cannot be re-executed.
     */
    @Override
    @NonNull
    protected Call<NewIdentityResponse> getCall() {
        // The endpoint is paired with the fully qualified body type above.
        return ApiManager.getInstance().getViaAPI().changePassword(getRequestBody());
    }
}
