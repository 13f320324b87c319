/*
 * Describes a saved payment method: its id, kind, name, email, voucher code, default, redeem and
 * generic flags, and card data in two forms. A second constructor builds one on the device with no
 * id, taking the viewable card data from the full card details. Equality uses the id, kind, texts
 * and flags, never the card objects.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.creditcard.CreditCardDetails;

/**
 * A payment method saved on the rider's account.
 */
public class PaymentMethodDetails implements Serializable {

    private Long id;
    private PaymentMethodType paymentMethod;
    private String name;
    private String email;
    private String voucherCode;
    /**
     * Three primitive flags, which can never be null, unlike the boxed id.
     */
    private boolean isDefault;
    private boolean supportsRedeem;
    private boolean genericPaymentMethod;
    /**
     * Holds card data in two shapes, CardDetails under card_details and CreditCardDetails under
     * credit_card_details; neither takes part in equals or hashCode.
     */
    private CardDetails viewableCardDetails;
    private CreditCardDetails creditCardDetails;

    @JsonCreator
    public PaymentMethodDetails(@JsonProperty("id") Long id,
                                @JsonProperty("payment_method_type") PaymentMethodType paymentMethod,
                                @JsonProperty("payment_method_name") String name,
                                @JsonProperty("payment_method_email") String email,
                                @JsonProperty("voucher_code") String voucherCode,
                                @JsonProperty("is_default") boolean isDefault,
                                @JsonProperty("supports_redeem") boolean supportsRedeem,
                                @JsonProperty("generic_payment_method") boolean genericPaymentMethod,
                                @JsonProperty("card_details") CardDetails viewableCardDetails,
                                @JsonProperty("credit_card_details") CreditCardDetails creditCardDetails) {
        this.id = id;
        this.paymentMethod = paymentMethod;
        this.name = name;
        this.email = email;
        this.voucherCode = voucherCode;
        this.isDefault = isDefault;
        this.supportsRedeem = supportsRedeem;
        this.genericPaymentMethod = genericPaymentMethod;
        this.viewableCardDetails = viewableCardDetails;
        this.creditCardDetails = creditCardDetails;
    }

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethod() {
        return paymentMethod;
    }

    @JsonProperty("payment_method_name")
    public String getName() {
        return name;
    }

    @JsonProperty("payment_method_email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("voucher_code")
    public String getVoucherCode() {
        return voucherCode;
    }

    @JsonProperty("is_default")
    public boolean isDefault() {
        return isDefault;
    }

    @JsonProperty("supports_redeem")
    public boolean isSupportsRedeem() {
        return supportsRedeem;
    }

    @JsonProperty("generic_payment_method")
    public boolean isGenericPaymentMethod() {
        return genericPaymentMethod;
    }

    @JsonProperty("card_details")
    public CardDetails getViewableCardDetails() {
        return viewableCardDetails;
    }

    @JsonProperty("credit_card_details")
    public CreditCardDetails getCreditCardDetails() {
        return creditCardDetails;
    }

    /**
     * Fills id with null and supportsRedeem with false, and derives the card_details value from
     * creditCardDetails so that the two card fields agree.
     */
    public PaymentMethodDetails(PaymentMethodType paymentMethod, String name, String email, String voucherCode, boolean isDefault,
                                CreditCardDetails creditCardDetails, boolean genericPaymentMethod) {
        // The null check keeps a method built with no card from throwing; both card fields then
        // end up null.
        this(null, paymentMethod, name, email, voucherCode, isDefault, false, genericPaymentMethod,
                creditCardDetails != null ? creditCardDetails.getViewableCardDetails() : null, creditCardDetails);
    }

    @JsonIgnore
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethod;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaymentMethodDetails)) {
            return false;
        }
        PaymentMethodDetails other = (PaymentMethodDetails) o;
        // Two saved methods with null ids and the same kind, texts and flags count as equal, even
        // if their cards differ.
        return isDefault == other.isDefault && supportsRedeem == other.supportsRedeem
                && genericPaymentMethod == other.genericPaymentMethod && Objects.equals(id, other.id)
                && paymentMethod == other.paymentMethod && Objects.equals(name, other.name)
                && Objects.equals(email, other.email) && Objects.equals(voucherCode, other.voucherCode);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, the kind and the three strings; leaving out the flags still keeps
        // equal objects on equal hashes.
        return Objects.hash(id, paymentMethod, name, email, voucherCode);
    }
}
