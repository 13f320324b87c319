/*
 * Sends the rider's auto-renew choice through setAutoRenewSubscription and delivers the
 * RiderAccountNotice reply to the given listeners.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.RiderAccountNotice;

public class AutoRenewRequest extends NetworkRequest<RiderAccountNotice, via.rider.frontend.requests.body.AutoRenewRequest> {

    /**
     * The body constructor takes these values in a different order: session, clientRequest,
     * autoRenew, then email. Keep the positions matched when either signature changes.
     */
    public AutoRenewRequest(AccountSession session, Boolean autoRenew, Long email,
                            ClientRequest clientRequest,
                            ResponseListener<RiderAccountNotice> responseListener, ErrorListener errorListener) {
        super(new via.rider.frontend.requests.body.AutoRenewRequest(session, clientRequest, autoRenew, email),
                responseListener, errorListener);
    }

    /**
     * Asks the ApiManager singleton's API for a new Call on each invocation, built from the body
     * stored by super.
     */
    @NonNull
    @Override
    protected Call<RiderAccountNotice> getCall() {
        return ApiManager.getInstance().getViaAPI().setAutoRenewSubscription(getRequestBody());
    }
}
