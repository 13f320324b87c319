/*
 * Fetches cancellation details. The promotion, persona, client and supplier data go into a
 * CancellationDetailsRequest body, which getCall hands to the shared API's getCancellationDetails.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.CancellationDetailsRequest;
import via.rider.frontend.responses.CancellationResponse;

public class CancellationDetails extends NetworkRequest<CancellationResponse,CancellationDetailsRequest> {

    public CancellationDetails(AccountSession accountSession,
                               Long promotionId,
                               Long personaId,
                               ClientRequest clientRequest,
                               RideSupplier supplier,
                               ResponseListener<CancellationResponse> responseListener,
                               ErrorListener errorListener){
        // The body takes its arguments in the constructor's own order, with the supplier last.
        // promotionId and personaId are boxed, so null values are passed on unchanged.
        super(new CancellationDetailsRequest(accountSession, promotionId, personaId, clientRequest, supplier), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<CancellationResponse> getCall() {
        // Builds a Retrofit Call without sending it. Its CancellationResponse type must match the
        // response listener given above.
        return ApiManager.getInstance().getViaAPI().getCancellationDetails(getRequestBody());
    }
}
