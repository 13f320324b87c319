/*
 * Looks up city information for a location. The coordinates, persona, client data and session form
 * a CityRequest body, which is sent through getCity.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.CityRequest;
import via.rider.frontend.responses.CityInfoResponse;

public class City extends NetworkRequest<CityInfoResponse,CityRequest> {

    public City(Coordinates coordinates,
                Long personaId,
                ClientRequest clientRequest,
                AccountSession accountSession,
                ResponseListener<CityInfoResponse> responseListener,
                ErrorListener errorListener){
        // Of all the constructors here that take a session, this one alone puts it last, both in
        // its parameters and in the body, so callers must not reuse the usual argument order.
        super(new CityRequest(coordinates, personaId, clientRequest, accountSession), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<CityInfoResponse> getCall() {
        // Returns a Retrofit Call built from the stored CityRequest; the call has not yet run.
        return ApiManager.getInstance().getViaAPI().getCity(getRequestBody());
    }

}
