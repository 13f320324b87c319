/*
 * Fetches popup content through getPopup, using the generic BaseRequest body of session, persona
 * and client data.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.PopupResponse;

public class Popup extends NetworkRequest<PopupResponse,BaseRequest> {

    public Popup(AccountSession accountSession,
                 Long personaId,
                 ClientRequest clientRequest,
                 ResponseListener<PopupResponse> responseListener,
                 ErrorListener errorListener){
        // The body matches the one CommuterBenefits builds; only the endpoint and the
        // PopupResponse type differ.
        super(new BaseRequest(accountSession, personaId, clientRequest), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PopupResponse> getCall() {
        // Returns a Retrofit Call built from the stored body; the call has not yet run.
        return ApiManager.getInstance().getViaAPI().getPopup(getRequestBody());
    }

}
