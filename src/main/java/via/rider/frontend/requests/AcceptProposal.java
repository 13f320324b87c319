/*
 * Sends an accept-proposal call. The constructor packs the ride, persona, supplier, payment and
 * request identifiers into one AcceptProposalRequest body, and getCall turns that stored body into
 * a Retrofit call on the shared API.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.AcceptProposalRequest;
import via.rider.frontend.responses.ProposalResponse;

public class AcceptProposal extends NetworkRequest<ProposalResponse,AcceptProposalRequest> {

    public AcceptProposal(AccountSession accountSession,
                          Long rideId,
                          Long personaId,
                     RideSupplier rideSupplier,
                          ClientRequest clientRequest,
                          PaymentMethodInfo paymentMethodInfo,
                          String requestKey,
                          String requestId,
                          ResponseListener<ProposalResponse> responseListener,
                          ErrorListener errorListener){
        // The eight values go to the body in the same order as the parameters. The two listeners
        // are handed to NetworkRequest together with the body and are not kept in this class.
        super(new AcceptProposalRequest(accountSession, rideId, personaId, rideSupplier, clientRequest, paymentMethodInfo, requestKey, requestId), responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<ProposalResponse> getCall() {
        // Only builds the Retrofit Call, which does nothing until it is executed or enqueued. The
        // method is marked NonNull, so it must never return null.
        return ApiManager.getInstance().getViaAPI().acceptProposal(getRequestBody());
    }

}
