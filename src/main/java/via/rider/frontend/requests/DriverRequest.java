/*
 * Posts a BaseRequest of session, email and client data to driverCall, and returns a
 * DriverCallStatus to the response listener.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.DriverCallStatus;

public class DriverRequest extends NetworkRequest<DriverCallStatus, BaseRequest> {

    /**
     * Nothing beyond BaseRequest's three values is sent, so the endpoint gets no ride-specific
     * data from this class.
     */
    public DriverRequest(AccountSession accountSession, Long email, ClientRequest request, ResponseListener<DriverCallStatus> responseListener, ErrorListener errorListener) {
        super(new BaseRequest(accountSession, email, request), responseListener, errorListener);
    }

    /**
     * Returns a new Call from the API each time, since a Retrofit Call can be executed only once.
     */
    @NonNull
    @Override
    protected Call<DriverCallStatus> getCall() {
        return ApiManager.getInstance().getViaAPI().driverCall(getRequestBody());
    }
}
