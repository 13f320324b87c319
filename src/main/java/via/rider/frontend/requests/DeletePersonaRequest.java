package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.responses.PersonasPush;

/**
 * Deletes a persona. Despite its name, personaName is a Long id and is passed as is.
 */
public class DeletePersonaRequest extends NetworkRequest<PersonasPush, via.rider.frontend.requests.body.DeletePersonaRequest> {

    /**
     * Delete Persona Request
     *
     * @param accountSession currently active accountSession
     * @param personaName persona of rider to be deleted
     * @param clientRequest currently active request values
     * @param riderId riderId of current rider
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public DeletePersonaRequest(AccountSession accountSession,
                                Long personaName, ClientRequest clientRequest, Long riderId,
                                ResponseListener<PersonasPush> responseListener, ErrorListener errorListener) {
        // personaName and riderId are both Long, on either side of clientRequest. Keep them in
        // order.
        super(new via.rider.frontend.requests.body.DeletePersonaRequest(accountSession, personaName, clientRequest, riderId), responseListener, errorListener);
    }

    /**
     * This returns a fresh Retrofit call each time, because a Call is single use.
     */
    @Override
    @NonNull
    protected Call<PersonasPush> getCall() {
        return ApiManager.getInstance().getViaAPI().deletePersonaRequest(getRequestBody());
    }
}
