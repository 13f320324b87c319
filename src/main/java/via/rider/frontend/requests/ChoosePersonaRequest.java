package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.responses.PersonasUpdate;

/**
 * Selects a persona by tag. The body class is fully qualified because of the shared simple name.
 */
public class ChoosePersonaRequest extends NetworkRequest<PersonasUpdate, via.rider.frontend.requests.body.ChoosePersonaRequest> {

    /**
     * Choose Persona Request
     *
     * @param accountSession currently active accountSession
     * @param tag currently active tag
     * @param clientRequest currently active request values
     * @param riderId riderId of current rider
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public ChoosePersonaRequest(AccountSession accountSession,
                                Long tag, ClientRequest clientRequest, Long riderId,
                                ResponseListener<PersonasUpdate> responseListener, ErrorListener errorListener) {
        // tag and riderId are both Long and sit on either side of clientRequest. Swapping them
        // still compiles.
        super(new via.rider.frontend.requests.body.ChoosePersonaRequest(accountSession, tag, clientRequest, riderId), responseListener, errorListener);
    }

    /**
     * This returns a new Retrofit call per invocation, because calls are single use.
     */
    @Override
    @NonNull
    protected Call<PersonasUpdate> getCall() {
        return ApiManager.getInstance().getViaAPI().choosePersonaRequest(getRequestBody());
    }
}
