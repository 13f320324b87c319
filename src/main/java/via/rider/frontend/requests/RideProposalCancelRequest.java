package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.CancelProposalRequest;
import via.rider.frontend.responses.MessageResponse;

/**
 * Cancels one proposal of a ride. The server replies with a plain message response.
 */
public class RideProposalCancelRequest extends NetworkRequest<MessageResponse, CancelProposalRequest> {

    /**
     * Ride Proposal Cancellation Request
     *
     * @param accountSession currently active accountSession
     * @param rideId currently active rideId
     * @param cancellationProposalId proposalId to be cancelled
     * @param clientRequest currently active request values
     * @param responseListener listens for completed request
     * @param errorListener listens for request error
     */
    public RideProposalCancelRequest(AccountSession accountSession, Long rideId, Long cancellationProposalId,
                                     ClientRequest clientRequest,
                                     ResponseListener<MessageResponse> responseListener, ErrorListener errorListener) {
        // rideId and cancellationProposalId are both Long. Their order here must match the body
        // constructor, or the wrong id is cancelled.
        super(new CancelProposalRequest(accountSession, rideId, cancellationProposalId, clientRequest),
                responseListener,
                errorListener);
    }

    /**
     * This builds a new Retrofit call per invocation, because calls are single use.
     */
    @Override
    @NonNull
    protected Call<MessageResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().cancelRideProposal(getRequestBody());
    }
}
