/*
 * Adds the card's ID, under credit_card_id, to the base fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the credit card remove call.
 */
public class RemoveCreditCardRequest extends BaseRequest {
    /**
     * A primitive long, so credit_card_id is never null; the constructor takes the card ID before
     * the city.
     */
    @JsonProperty("credit_card_id")
    private final long mCreditCardId;

    public RemoveCreditCardRequest(AccountSession whosAsking, long creditCardId, Long cityId,
            ClientRequest clientRequest) {
        super(whosAsking, cityId, clientRequest);
        mCreditCardId = creditCardId;
    }
}
