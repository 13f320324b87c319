/*
 * Runs a support action through executeSupportAction and returns the ActionDialog the server
 * answers with.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.ride.request.RideActionRequest;
import via.rider.frontend.responses.ActionDialog;

public class SupportActionRequest extends NetworkRequest<ActionDialog, RideActionRequest> {

    /**
     * RideActionRequest takes request before email, the reverse of this constructor. action and
     * actionId are both Strings, so their order must stay as written.
     */
    public SupportActionRequest(AccountSession session, Long email, ClientRequest request, String action, Long riderId, String actionId, ResponseListener<ActionDialog> responseListener, ErrorListener errorListener) {
        super(new RideActionRequest(session, request, email, action, riderId, actionId), responseListener, errorListener);
    }

    /**
     * A new Call per invocation over the stored body.
     */
    @NonNull
    @Override
    protected Call<ActionDialog> getCall() {
        return ApiManager.getInstance().getViaAPI().executeSupportAction(getRequestBody());
    }
}
