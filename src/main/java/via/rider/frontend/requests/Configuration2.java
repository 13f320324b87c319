/*
 * Asks for the configuration values named in a list of strings. The list, session, client data and
 * persona go into a ConfigurationRequest body sent through getConfiguration, and the reply is
 * typed as ShareConfigResponse.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import java.util.List;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.ConfigurationRequest;
import via.rider.frontend.responses.ShareConfigResponse;

public class Configuration2 extends NetworkRequest<ShareConfigResponse,ConfigurationRequest> {

    public Configuration2(AccountSession accountSession,
                          Long personaId,
                          ClientRequest clientRequest,
                          List<String> configurate,
                          ResponseListener<ShareConfigResponse> responseListener,
                          ErrorListener errorListener){
        // The body expects clientRequest before personaId, the reverse of this constructor's
        // parameters, so the order is swapped here to put each value in its place. The list is
        // passed on as given, even when empty or null.
        super(new ConfigurationRequest(accountSession, clientRequest, personaId,configurate), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<ShareConfigResponse> getCall() {
        // Returns a Retrofit Call built from the stored body; the call has not yet run.
        return ApiManager.getInstance().getViaAPI().getConfiguration(getRequestBody());
    }

}
