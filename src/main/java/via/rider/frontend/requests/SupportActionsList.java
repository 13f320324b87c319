/*
 * Lists the support actions for a ride. Session, client data, rider id, and trip action key and id
 * form a BasicRideRequest sent through getSupportActionsList.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.responses.ActionsListResponse;
import via.rider.frontend.ride.request.BasicRideRequest;

public class SupportActionsList extends NetworkRequest<ActionsListResponse,BasicRideRequest> {


    public SupportActionsList(AccountSession accountSession,
                              Long riderId,
                              ClientRequest clientRequest,
                              String tripActionParamValKey,
                              Long tripActionParamValId,
                              ResponseListener<ActionsListResponse> responseListener,
                              ErrorListener errorListener){
        // As in SupportActionDetails, clientRequest moves ahead of riderId. This body lacks only
        // the action name that the details request adds.
        super(new BasicRideRequest(accountSession, clientRequest, riderId, tripActionParamValKey, tripActionParamValId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<ActionsListResponse> getCall() {
        // Returns a Call typed to ActionsListResponse; the call has not yet run.
        return ApiManager.getInstance().getViaAPI().getSupportActionsList(getRequestBody());
    }

}
