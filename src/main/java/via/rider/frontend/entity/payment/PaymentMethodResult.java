/*
 * Collects what is needed to add a payment method into one JSON body with snake_case keys: the
 * method kind and provider, optional card details, a nonce or voucher code, an authorization id,
 * and two default flags, one for the method and one for the payment profile.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.creditcard.CreditCardDetails;

/**
 * A new payment method as the server takes it: its kind, provider, and the encrypted card, provider token or the code the rider typed
 * (a voucher code, or the CVV that confirms a saved card).
 */
public class PaymentMethodResult implements Serializable {

    /**
     * Both enums are serialized by constant name, so every PaymentMethodType and
     * PaymentProviderType name used here must be one the server knows.
     */
    private PaymentMethodType paymentMethod;
    private PaymentProviderType paymentProvider;
    private CreditCardDetails creditCardDetails;
    /**
     * Boxed, so it can be null when is_default is missing, while paymentProfileDefault is a
     * primitive and is always true or false.
     */
    private Boolean isDefault;
    /**
     * Mapped to the persona_id key, so it carries the id of a Persona profile.
     */
    private Long paymentProfileId;
    /**
     * Nonce, voucher code and authorization id are independent strings; nothing here checks that
     * the one matching paymentMethod is present.
     */
    private String nonce;
    private String voucherCode;
    private String authorizationId;
    private boolean paymentProfileDefault;

    @JsonCreator
    public PaymentMethodResult(@JsonProperty("payment_method_type") PaymentMethodType paymentMethod,
                               @JsonProperty("payment_provider") PaymentProviderType paymentProvider,
                               @JsonProperty("credit_card") CreditCardDetails creditCardDetails,
                               @JsonProperty("is_default") Boolean isDefault,
                               @JsonProperty("persona_id") Long paymentProfileId,
                               @JsonProperty("nonce") String nonce,
                               @JsonProperty("voucher_code") String voucherCode,
                               @JsonProperty("authorization_id") String authorizationId,
                               @JsonProperty("is_payment_profile_default") boolean paymentProfileDefault) {
        this.paymentMethod = paymentMethod;
        this.paymentProvider = paymentProvider;
        this.creditCardDetails = creditCardDetails;
        this.isDefault = isDefault;
        this.paymentProfileId = paymentProfileId;
        this.nonce = nonce;
        this.voucherCode = voucherCode;
        this.authorizationId = authorizationId;
        this.paymentProfileDefault = paymentProfileDefault;
    }

    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethod() {
        return paymentMethod;
    }

    @JsonProperty("payment_provider")
    public PaymentProviderType getPaymentProvider() {
        return paymentProvider;
    }

    @JsonProperty("credit_card")
    public CreditCardDetails getCreditCardDetails() {
        return creditCardDetails;
    }

    @JsonProperty("is_default")
    public Boolean getIsDefault() {
        return isDefault;
    }

    @JsonProperty("persona_id")
    public Long getPaymentProfileId() {
        return paymentProfileId;
    }

    @JsonProperty("nonce")
    public String getNonce() {
        return nonce;
    }

    @JsonProperty("voucher_code")
    public String getVoucherCode() {
        return voucherCode;
    }

    @JsonProperty("authorization_id")
    public String getAuthorizationId() {
        return authorizationId;
    }

    @JsonProperty("is_payment_profile_default")
    public boolean isPaymentProfileDefault() {
        return paymentProfileDefault;
    }
}
