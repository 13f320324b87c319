package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.UpdatePassengerCountRequest;
import via.rider.frontend.responses.PossibleCountResponse;

/**
 * Sends a passenger count change for a ride and delivers the possible counts to the response
 * listener.
 */
public class PassengerCountChangeRequest extends NetworkRequest<PossibleCountResponse, UpdatePassengerCountRequest> {

    /**
     * Passenger Count Change Request
     *
     * @param newTotal updated passenger count
     * @param currentPassenger currently selected passenger count
     * @param rideId currently active rideId
     * @param accountSession currently active accountSession
     * @param tripId tripId of the proposal
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public PassengerCountChangeRequest (int newTotal, int currentPassenger, Long rideId,
                                                    AccountSession accountSession, Long tripId, ClientRequest clientRequest,
                                                    ResponseListener<PossibleCountResponse> responseListener,
                                                    ErrorListener errorListener) {
        // The body is built once here, so values that change later are not picked up. The body
        // takes the same argument order as this constructor.
        super(new UpdatePassengerCountRequest(newTotal, currentPassenger, rideId,
                accountSession, tripId, clientRequest), responseListener, errorListener);
    }

    /**
     * This returns a new Retrofit call each time, because a Retrofit Call can be executed only
     * once.
     */
    @Override
    @NonNull
    protected Call<PossibleCountResponse> getCall() {
        // The endpoint must match the body type. Changing either one means changing both.
        return ApiManager.getInstance().getViaAPI().updatePassengerCountChange(getRequestBody());
    }
}
