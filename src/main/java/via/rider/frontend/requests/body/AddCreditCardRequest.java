package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodDetails;

/**
 * Body of the add credit card call: the card and the persona it is added to.
 */
public class AddCreditCardRequest extends BaseRequest {
    @JsonProperty("credit_card_details")
    private final PaymentMethodDetails mCreditCardDetails;
    @JsonProperty("persona_id")
    private final Long mPersonaId;

    public AddCreditCardRequest(AccountSession whosAsking, Long cityId,
            ClientRequest clientRequest, PaymentMethodDetails creditCardDetails, Long personaId) {
        super(whosAsking, cityId, clientRequest);
        mCreditCardDetails = creditCardDetails;
        mPersonaId = personaId;
    }
}
