/*
 * Response returning credit card details, a message and payment method details alongside the uuid
 * from BaseResponse. The annotated constructor maps credit_card, message and
 * payment_method_details to final fields, and each getter is annotated with the same key so output
 * uses identical names. The class declares Serializable, so for Java serialization its
 * non-transient field types must be serializable as well.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.creditcard.CreditCardDetails;
import via.rider.frontend.entity.payment.PaymentMethodDetails;

@SuppressWarnings("UnusedDeclaration")
public class CreditCardResponse extends BaseResponse implements Serializable {

    private final CreditCardDetails creditCard;
    private final String message;
    /**
     * Assigned without this. because the m prefix already keeps it apart from the constructor
     * argument name.
     */
    private final PaymentMethodDetails mPaymentMethodDetails;

    @JsonCreator
    public CreditCardResponse(@JsonProperty("uuid") String uuid, @JsonProperty("credit_card") CreditCardDetails creditCard, @JsonProperty("message") String message , @JsonProperty("payment_method_details") PaymentMethodDetails paymentMethodDetails) {
        super(uuid);
        this.creditCard = creditCard;
        this.message = message;
        mPaymentMethodDetails = paymentMethodDetails;
    }

    @JsonProperty("credit_card")
    public CreditCardDetails getCreditCard() {
        return creditCard;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("payment_method_details")
    public PaymentMethodDetails getPaymentMethodDetails() {
        return mPaymentMethodDetails;
    }
}
