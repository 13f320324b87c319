/*
 * Immutable JSON body that names one proposal by its id, beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the proposal cancel call.
 */
public class CancelProposalRequest extends BaseRequest {
    @JsonProperty("proposal_id")
    private final Long mProposalId;

    /**
     * The proposal id is a boxed Long stored without checks, so a null passes through to
     * serialization.
     */
    public CancelProposalRequest(AccountSession whosAsking, Long cityId, Long proposalId,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mProposalId = proposalId;
    }
}
