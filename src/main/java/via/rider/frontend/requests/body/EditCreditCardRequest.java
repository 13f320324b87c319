/*
 * Immutable JSON body that names a stored card by its id and carries the payment method that
 * replaces it, beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodResult;

/**
 * Body of the credit card edit call: the card id and its new payment method.
 */
public class EditCreditCardRequest extends BaseRequest {
    @JsonProperty("credit_card_id")
    private final Long mCreditCardId;
    @JsonProperty("new_payment_method")
    private final PaymentMethodResult mPaymentMethod;

    /**
     * Uses the same PaymentMethodResult type as AddCreditCardRequest, but here it is sent under
     * new_payment_method next to the card id.
     */
    public EditCreditCardRequest(AccountSession whosAsking, Long cityId,
            ClientRequest clientRequest, Long creditCardId, PaymentMethodResult paymentMethod) {
        super(whosAsking, cityId, clientRequest);
        mCreditCardId = creditCardId;
        mPaymentMethod = paymentMethod;
    }
}
