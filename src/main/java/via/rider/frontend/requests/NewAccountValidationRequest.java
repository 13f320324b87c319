/*
 * Wraps an account-validity check as a network request: either constructor packs its inputs into a
 * CheckAccountRequest body and passes it with the listeners to NetworkRequest, and getCall later
 * sends that body to the checkNewAccountValid endpoint, expecting CreditCardSettings back.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.profile.PersonName;
import via.rider.frontend.entity.profile.RiderAccountRequest;
import via.rider.frontend.profile.ExternalAccountLink;
import via.rider.frontend.requests.body.CheckAccountRequest;
import via.rider.frontend.responses.CreditCardSettings;

public class NewAccountValidationRequest extends NetworkRequest<CreditCardSettings, CheckAccountRequest> {

    /**
     * Adds the email, person name and external account link obtained from SSO to the rider account
     * data.
     */
    public NewAccountValidationRequest(RiderAccountRequest request, String emailFromSSO,
                                       PersonName personNameFromSSO, ClientRequest clientRequest, Long riderId, ExternalAccountLink linkResult,
                                       ResponseListener<CreditCardSettings> listener,
                                       ErrorListener errorListener){
        super(new CheckAccountRequest(request, emailFromSSO, personNameFromSSO, clientRequest, riderId, linkResult), listener, errorListener);
    }

    /**
     * Builds the body from the rider account data, rider id and client values alone, without SSO
     * details.
     */
    public NewAccountValidationRequest(RiderAccountRequest request, Long riderId, ClientRequest clientRequest,
                                       ResponseListener<CreditCardSettings> listener,
                                       ErrorListener errorListener){
        super(new CheckAccountRequest(request, riderId, clientRequest), listener, errorListener);
    }

    @Override
    @NonNull
    protected Call<CreditCardSettings> getCall() {
        // Sends the body stored by the constructor's super call through the shared ApiManager
        // client.
        return ApiManager.getInstance().getViaAPI().checkNewAccountValid(getRequestBody());
    }


}
