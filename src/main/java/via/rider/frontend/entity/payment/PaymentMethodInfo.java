/*
 * Pairs a single string from the payment flow with the PaymentMethodType it belongs to, under the
 * keys nonce and payment_method_type.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A one-time payment token (or the card's CVV) together with the kind of method it pays with.
 */
public class PaymentMethodInfo implements Serializable {

    /**
     * Null when the key is absent; PaymentMethodType.isNoncePaymentRequired marks the kinds that
     * pay with a provider nonce.
     */
    private String nonce;
    private PaymentMethodType paymentMethodType;

    @JsonCreator
    public PaymentMethodInfo(@JsonProperty("nonce") String nonce,
                             @JsonProperty("payment_method_type") PaymentMethodType paymentMethodType) {
        this.nonce = nonce;
        this.paymentMethodType = paymentMethodType;
    }

    @JsonProperty("nonce")
    public String getNonce() {
        return nonce;
    }

    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }
}
