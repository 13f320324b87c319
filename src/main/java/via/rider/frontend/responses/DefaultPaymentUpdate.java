/*
 * Reports the default payment after an update, with a credit card id, a payment method id and a
 * message.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class DefaultPaymentUpdate extends BaseResponse {

    /**
     * Long wrappers, so either id is null when its key ("default_credit_card_id" or
     * "default_payment_id") is missing; unbox only after a null check.
     */
    private Long mCardId;
    private Long mPaymentMethodId;
    private String mMessage;

    @JsonCreator
    public DefaultPaymentUpdate(@JsonProperty("uuid") final String uuid,
                                @JsonProperty("default_credit_card_id") final Long cardId,
                                @JsonProperty("message") final String message,
                                @JsonProperty("default_payment_id") final Long paymentMethodId) {
        super(uuid);
        mCardId = cardId;
        mMessage = message;
        mPaymentMethodId = paymentMethodId;
    }

    @JsonProperty("default_credit_card_id")
    public Long getCardId() {
        return mCardId;
    }

    @JsonProperty("message")
    public String getMessage() {
        return mMessage;
    }

    @JsonProperty("default_payment_id")
    public Long getPaymentMethodId() {
        return mPaymentMethodId;
    }
}
