package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import java.util.Map;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.components.timepicker.ProposalParams;
import via.rider.frontend.responses.RideProposalResponse;

/**
 * Requests ride proposals. The body class has the same simple name, so it is fully qualified here.
 */
public class ProposalsRequest extends NetworkRequest<RideProposalResponse, via.rider.frontend.requests.body.ProposalsRequest> {

    /**
     * Proposals Request
     * Used to poll data and get ride proposals for current ride
     *
     * @param accountSession currently active accountSession
     * @param rideId currently active rideId
     * @param params currently active ProposalParams
     * @param riderId riderId of current rider
     * @param clientRequest currently active request values
     * @param isRepoll shows if proposal is being repolled
     * @param allowSharedRides shows if the current proposal can allow shared rides
     * @param rideModifiers map of ride modifiers for current request
     * @param allowPool allow for pool ride type
     * @param allowScheduleLater allow for prescheduled ride type
     * @param allowExpress allow for express ride type
     * @param allowLuxury allow for luxury ride type
     * @param allowAccessibility allow for accessible ride type
     * @param allowPremium allow for premium ride type
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public ProposalsRequest(AccountSession accountSession,
                            Long rideId, ProposalParams params, Long riderId, ClientRequest clientRequest,
                            boolean isRepoll, Boolean allowSharedRides,
                            Map<String, ?> rideModifiers, Boolean allowPool, Boolean allowScheduleLater, Boolean allowExpress,
                            Boolean allowLuxury, Boolean allowAccessibility, Boolean allowPremium,
                            ResponseListener<RideProposalResponse> responseListener, ErrorListener errorListener) {
        // There are seven Boolean flags in a fixed positional order that matches the body
        // constructor. Reordering any of them compiles but changes which ride types are allowed.
        // isRepoll is a primitive, so it is never null, while the other flags are boxed and may be
        // null.
        super(new via.rider.frontend.requests.body.ProposalsRequest(accountSession, rideId, params, riderId, clientRequest, isRepoll,
                allowSharedRides, rideModifiers, allowPool, allowScheduleLater, allowExpress, allowLuxury, allowAccessibility, allowPremium),
                responseListener, errorListener);
    }

    /**
     * This returns a fresh Retrofit call each time. Repeated polling relies on this, because a
     * Call runs only once.
     */
    @Override
    @NonNull
    protected Call<RideProposalResponse> getCall() {
        // The endpoint pairs with the fully qualified proposals body.
        return ApiManager.getInstance().getViaAPI().getProposals(getRequestBody());
    }
}
