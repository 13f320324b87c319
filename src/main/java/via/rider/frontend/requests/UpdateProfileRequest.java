/*
 * Sends a RiderProfile to updateProfile and returns the RiderProfileResponse to the listener.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.profile.RiderProfile;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.RiderProfileResponse;

public class UpdateProfileRequest extends NetworkRequest<RiderProfileResponse, via.rider.frontend.requests.body.UpdateProfileRequest> {

    /**
     * The body receives accountSession, externalId, riderProfile and clientRequest in the same
     * order as this constructor.
     */
    public UpdateProfileRequest(AccountSession accountSession, Long externalId, RiderProfile riderProfile, ClientRequest clientRequest, ResponseListener<RiderProfileResponse> responseListener, ErrorListener errorListener) {
        super(new via.rider.frontend.requests.body.UpdateProfileRequest(accountSession, externalId, riderProfile, clientRequest), responseListener, errorListener);
    }

    /**
     * Returns a new Call. Nothing is sent until it is run.
     */
    @NonNull
    @Override
    protected Call<RiderProfileResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().updateProfile(getRequestBody());
    }
}
