/*
 * Fetches the details of one support action. Session, client data, rider id, trip action key and
 * id, and the action name go into a RideActionAltRequest sent through getSupportActionDetails.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.responses.RideCompletionResponse;
import via.rider.frontend.ride.request.RideActionAltRequest;

public class SupportActionDetails extends NetworkRequest<RideCompletionResponse,RideActionAltRequest> {


    public SupportActionDetails(AccountSession accountSession,
                                Long riderId,
                                ClientRequest clientRequest,
                                String tripActionParamValKey,
                                Long tripActionParamValId,
                                String action,
                                ResponseListener<RideCompletionResponse> responseListener,
                                ErrorListener errorListener){
        // The body wants clientRequest before riderId, unlike the constructor, so the order
        // changes here. The session stays first, and the key, id and action keep their order.
        super(new RideActionAltRequest(accountSession, clientRequest, riderId, tripActionParamValKey, tripActionParamValId, action), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<RideCompletionResponse> getCall() {
        // The reply is typed as RideCompletionResponse, and the response listener must match that
        // type.
        return ApiManager.getInstance().getViaAPI().getSupportActionDetails(getRequestBody());
    }

}
