/*
 * Saves a Persona together with its PaymentMethodInfo through updatePersonaRequest, and hands the
 * resulting PersonasResponse to the listener.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.PersonasResponse;

public class UpdatePersonaRequest extends NetworkRequest<PersonasResponse, via.rider.frontend.requests.body.UpdatePersonaRequest> {

    /**
     * Unlike most requests here, the second argument is a riderId rather than an email. The body
     * receives session, riderId, request, persona and paymentMethodInfo in that order.
     */
    public UpdatePersonaRequest(AccountSession session, Long riderId,
                                ClientRequest request, Persona persona, PaymentMethodInfo paymentMethodInfo,
                                ResponseListener<PersonasResponse> listener,
                                ErrorListener errorListener) {
        super(new via.rider.frontend.requests.body.UpdatePersonaRequest(session, riderId, request, persona, paymentMethodInfo),
                listener, errorListener);
    }

    /**
     * Creates a new Call from the stored body each time.
     */
    @NonNull
    @Override
    protected Call<PersonasResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().updatePersonaRequest(getRequestBody());
    }
}
