/*
 * Requests service availability for a manually chosen endpoint. The constructor packs the session,
 * client info, permission type, endpoint and user id into a ManualSelectionRequest, and getCall
 * posts it to the manual selection whitelists API, which answers with a
 * ServiceAvailabilityResponse.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.location.EndpointType;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.ManualSelectionRequest;
import via.rider.frontend.responses.ServiceAvailabilityResponse;

public class ManualSelectionWhitelistsRequest extends NetworkRequest<ServiceAvailabilityResponse, ManualSelectionRequest> {

    public ManualSelectionWhitelistsRequest(AccountSession accountSession, int permissionType, Long userId,
                                            ClientRequest clientInfo, EndpointType endpoint,
                                            ResponseListener<ServiceAvailabilityResponse> onResponseListener,
                                            ErrorListener onErrorListener) {

        // The argument order differs from the constructor's: the body takes client info before the
        // permission type, and the user id last.
        super(new ManualSelectionRequest(accountSession, clientInfo, permissionType, endpoint, userId),
              onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<ServiceAvailabilityResponse> getCall() {
        // A new Call is made per send, so retries never reuse a call that was already executed.
        return ApiManager.getInstance().getViaAPI().getManualSelectionWhitelists(
                getRequestBody()
        );
    }
}
