package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.EstimatePassengerCountRequest;
import via.rider.frontend.responses.EstimatedPriceResponse;

public class EstimatePassengerCountChangeRequest extends NetworkRequest<EstimatedPriceResponse, EstimatePassengerCountRequest> {

    /**
     * Constructor to create request to calculate the price of the request
     *
     * @param originalTicketNumberOfPassengers the previous number or passengers
     * @param userId                           the user id
     * @param accountSession                   the account session
     * @param rideId                           the ride id of the current ride
     * @param clientRequest                    the client request info
     * @param onResponseListener               the response listener
     * @param onErrorListener                  the error listener
     */
    public EstimatePassengerCountChangeRequest(int originalTicketNumberOfPassengers, Long userId,
        AccountSession accountSession, Long rideId, ClientRequest clientRequest,
        ResponseListener<EstimatedPriceResponse> onResponseListener, ErrorListener onErrorListener) {

        // The previous passenger count is part of the body so the server can price the change.
        super(new EstimatePassengerCountRequest(originalTicketNumberOfPassengers, userId,
            accountSession, rideId, clientRequest), onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<EstimatedPriceResponse> getCall() {
        // Only an estimate request; the body is sent unchanged.
        return ApiManager.getInstance().getViaAPI().estimatePassengerCountChange(
            getRequestBody()
        );
    }
}
