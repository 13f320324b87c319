/*
 * Read-only view of a card's number, CVV and expiry; here the CVV is a plain string, not a checked
 * input.
 */
package via.rider.components.payment.creditcard;

import via.rider.creditcard.CardNumber;
import via.rider.creditcard.ExpiryDate;

/**
 * The card details sent when an account is created with a card.
 */
public interface CreditCardInfo {
    CardNumber getCardNumber();

    String getCvv();

    ExpiryDate getExpirationDate();
}
