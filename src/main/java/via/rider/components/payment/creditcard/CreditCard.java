/*
 * Adds nothing to CreditCard2 and passes all four parts on unchanged; CreditCardFormView builds
 * this type, with no postal code, for its listeners.
 */
package via.rider.components.payment.creditcard;

import androidx.annotation.Nullable;

import via.rider.creditcard.CardNumber;
import via.rider.creditcard.CvvInput;
import via.rider.creditcard.ExpiryDate;
import via.rider.creditcard.PostalCodeInput;

/**
 * The card the form holds now.
 */
public class CreditCard extends CreditCard2 {

    public CreditCard(CardNumber number, ExpiryDate expiration, CvvInput securityCode, @Nullable PostalCodeInput postalCode) {
        super(number, expiration, securityCode, postalCode);
    }
}
