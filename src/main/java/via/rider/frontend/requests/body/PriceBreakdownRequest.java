/*
 * Adds one proposal_id to the base fields; the constructor takes the client request before the ID.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the price breakdown call for one proposal.
 */
public class PriceBreakdownRequest extends BaseRequest {
    /**
     * Boxed, so a null ID is accepted and stored unchanged.
     */
    @JsonProperty("proposal_id")
    private final Long mProposalId;

    public PriceBreakdownRequest(AccountSession whosAsking, Long cityId,
            ClientRequest clientRequest, Long proposalId) {
        super(whosAsking, cityId, clientRequest);
        mProposalId = proposalId;
    }
}
