/*
 * Holds the four card parts as given and answers CreditCardInfo through them. The constructor
 * tells the security code the card type of the number, so later checks on the code see that type.
 * Several getters return the same objects under different names. isValid combines the parts' own
 * checks.
 */
package via.rider.components.payment.creditcard;

import androidx.annotation.Nullable;

import via.rider.creditcard.CardNumber;
import via.rider.creditcard.CvvInput;
import via.rider.creditcard.ExpiryDate;
import via.rider.creditcard.PostalCodeInput;

/**
 * A card entered in the form (or scanned): number, expiry, security code and an optional postal
 * code.
 */
public class CreditCard2 implements CreditCardInfo {
    private final CardNumber number;
    private final ExpiryDate expiration;
    private final CvvInput securityCode;
    @Nullable
    private final PostalCodeInput postalCode;

    public CreditCard2(CardNumber number, ExpiryDate expiration, CvvInput securityCode, @Nullable PostalCodeInput postalCode) {
        this.number = number;
        this.expiration = expiration;
        this.securityCode = securityCode;
        // The number's card type is read here, so a null number fails at construction.
        this.securityCode.setCardType(number.getCardType());
        this.postalCode = postalCode;
    }

    public CardNumber getNumber() {
        return number;
    }

    @Override
    public CardNumber getCardNumber() {
        return number;
    }

    public ExpiryDate getExpiration() {
        return expiration;
    }

    public ExpiryDate getExpiryDate() {
        return expiration;
    }

    @Override
    public ExpiryDate getExpirationDate() {
        return expiration;
    }

    public CvvInput getSecurityCode() {
        return securityCode;
    }

    /**
     * Returns the code's value string, not the CvvInput.
     */
    @Override
    public String getCvv() {
        return securityCode.getValue();
    }

    public boolean hasPostalCode() {
        return postalCode != null;
    }

    @Nullable
    public PostalCodeInput getPostalCode() {
        return postalCode;
    }

    public boolean isValid() {
        // The number must also be complete; the other parts are judged by isValid alone, and a
        // null postal code passes.
        return number.isValid() && number.isComplete() && expiration.isValid() && securityCode.isValid()
                && (postalCode == null || postalCode.isValid());
    }
}
