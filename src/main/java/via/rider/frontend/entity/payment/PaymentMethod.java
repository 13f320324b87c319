/*
 * Describes an addable payment method: a display name, its PaymentMethodType, an optional purchase
 * link with its text, a placeholder for a promo code field, and a generic flag. Value equality
 * over all six fields lets instances be compared and kept in sets and maps.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

/**
 * A payment method the server offers the rider to add.
 */
public class PaymentMethod implements Serializable {

    private String name;
    /**
     * Serialized under payment_method_type by the enum constant's name.
     */
    private PaymentMethodType paymentMethodType;
    private String purchaseLink;
    private String purchaseLinkText;
    private String promoCodeFieldPlaceholder;
    /**
     * A primitive, so unlike the other fields it can never be null.
     */
    private boolean genericPaymentMethod;

    @JsonCreator
    public PaymentMethod(@JsonProperty("name") String name,
                         @JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                         @JsonProperty("purchase_link") String purchaseLink,
                         @JsonProperty("purchase_link_text") String purchaseLinkText,
                         @JsonProperty("promo_code_field_placeholder") String promoCodeFieldPlaceholder,
                         @JsonProperty("generic_payment_method") boolean genericPaymentMethod) {
        this.name = name;
        this.paymentMethodType = paymentMethodType;
        this.purchaseLink = purchaseLink;
        this.purchaseLinkText = purchaseLinkText;
        this.promoCodeFieldPlaceholder = promoCodeFieldPlaceholder;
        this.genericPaymentMethod = genericPaymentMethod;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    @JsonProperty("purchase_link")
    public String getPurchaseLink() {
        return purchaseLink;
    }

    @JsonProperty("purchase_link_text")
    public String getPurchaseLinkText() {
        return purchaseLinkText;
    }

    @JsonProperty("promo_code_field_placeholder")
    public String getPromoCodeFieldPlaceholder() {
        return promoCodeFieldPlaceholder;
    }

    @JsonProperty("generic_payment_method")
    public boolean isGenericPaymentMethod() {
        return genericPaymentMethod;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof returns false for null and also lets subclasses compare equal.
        if (!(o instanceof PaymentMethod)) {
            return false;
        }
        PaymentMethod other = (PaymentMethod) o;
        // Compares the enum by identity and the strings with Objects.equals, so two nulls in the
        // same field count as equal.
        return genericPaymentMethod == other.genericPaymentMethod && paymentMethodType == other.paymentMethodType
                && Objects.equals(name, other.name) && Objects.equals(purchaseLink, other.purchaseLink)
                && Objects.equals(purchaseLinkText, other.purchaseLinkText)
                && Objects.equals(promoCodeFieldPlaceholder, other.promoCodeFieldPlaceholder);
    }

    /**
     * Leaves out genericPaymentMethod, which still keeps the contract: objects that are equal
     * always share a hash, and two methods differing only in that flag simply collide.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, paymentMethodType, purchaseLink, purchaseLinkText, promoCodeFieldPlaceholder);
    }
}
