package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.PersonalMeterRequest;
import via.rider.frontend.responses.PersonalMeterInfoResponse;

/**
 * Fetches the personal meter details for one ride of the given rider.
 */
public class PersonalMeterInfoRequest extends NetworkRequest<PersonalMeterInfoResponse, PersonalMeterRequest> {

    /**
     * Personal Meter Info Request
     *
     * @param rideId             currently active rideId of current ride
     * @param accountSession     currently active accountSession
     * @param clientRequest      currently active request values
     * @param riderId            riderId of current rider
     * @param responseListener   listens for completed request
     * @param errorListener      listens for request error
     */
    public PersonalMeterInfoRequest(Long rideId, AccountSession accountSession, Long riderId,
                                    ClientRequest clientRequest, ResponseListener<PersonalMeterInfoResponse> responseListener,
                                    ErrorListener errorListener) {
        // The body wants clientRequest before riderId, which is the reverse of this constructor's
        // order. Both Long ids must stay in their slots.
        super(new PersonalMeterRequest(rideId, accountSession, clientRequest, riderId), responseListener, errorListener);

    }

    /**
     * This returns a fresh Retrofit call each time, because a Call can be executed once.
     */
    @Override
    @NonNull
    protected Call<PersonalMeterInfoResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().getPersonalMeterInfo(getRequestBody());
    }
}
