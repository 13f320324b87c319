/*
 * Fetches share configurations from a ShareConfigurationsRequest of session, persona and client
 * data, sent through getShareConfigurations; the reply is typed as SharingResponse.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.ShareConfigurationsRequest;
import via.rider.frontend.responses.SharingResponse;

public class ShareConfigurations extends NetworkRequest<SharingResponse,ShareConfigurationsRequest> {

    public ShareConfigurations(AccountSession accountSession,
                               Long personaId,
                               ClientRequest clientRequest,
                               ResponseListener<SharingResponse> responseListener,
                               ErrorListener errorListener){
        // Configuration2 calls a different endpoint, getConfiguration, with a list of keys and
        // replies with ShareConfigResponse, so the two requests cannot stand in for each other.
        super(new ShareConfigurationsRequest(accountSession, personaId, clientRequest), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<SharingResponse> getCall() {
        // Builds the Call from the stored body without sending it.
        return ApiManager.getInstance().getViaAPI().getShareConfigurations(getRequestBody());
    }

}
