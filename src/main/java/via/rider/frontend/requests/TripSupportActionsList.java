/*
 * Lists the support actions for a trip, including a cancel reason. The values go into a
 * TripSupportActionsListRequest sent through getTripSupportActionsList.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.TripSupportActionsListRequest;
import via.rider.frontend.responses.SupportActionsResponse;

public class TripSupportActionsList extends NetworkRequest<SupportActionsResponse, TripSupportActionsListRequest> {


    /**
     * tripActionParamValId and cancelReasonId are primitives, so a null Long or Integer passed to
     * them fails on unboxing. promoId stays a boxed Long and may be null.
     */
    public TripSupportActionsList(AccountSession accountSession,
                                  Long promoId,
                                  ClientRequest clientRequest,
                                  String tripActionParamValKey,
                                  long tripActionParamValId,
                                  int cancelReasonId,
                                  ResponseListener<SupportActionsResponse> responseListener,
                                  ErrorListener errorListener){
        // The body takes clientRequest before promoId, the reverse of the constructor, so the two
        // are swapped here.
        super(new TripSupportActionsListRequest(accountSession, clientRequest, promoId, tripActionParamValKey, tripActionParamValId, cancelReasonId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<SupportActionsResponse> getCall() {
        // Builds the Call from the stored body; the reply is typed as SupportActionsResponse.
        return ApiManager.getInstance().getViaAPI().getTripSupportActionsList(getRequestBody());
    }

}
