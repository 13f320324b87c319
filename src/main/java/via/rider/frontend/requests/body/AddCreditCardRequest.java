/*
 * Immutable JSON body that pairs a card's payment method result with a persona id, on top of the
 * session, city and client fields of BaseRequest.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodResult;

/**
 * Body of the add credit card call: the card and the persona it is added to.
 */
public class AddCreditCardRequest extends BaseRequest {
    @JsonProperty("credit_card_details")
    private final PaymentMethodResult mCreditCardDetails;
    @JsonProperty("persona_id")
    private final Long mPersonaId;

    /**
     * The constructor does no checks, so a null card or persona id reaches the serializer
     * unchanged.
     */
    public AddCreditCardRequest(AccountSession whosAsking, Long cityId,
            ClientRequest clientRequest, PaymentMethodResult creditCardDetails, Long personaId) {
        super(whosAsking, cityId, clientRequest);
        mCreditCardDetails = creditCardDetails;
        mPersonaId = personaId;
    }
}
