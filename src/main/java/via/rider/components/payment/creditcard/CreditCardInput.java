/*
 * Holds the card number, expiry and CVV fields and decides when the whole form may be submitted.
 * The constructor ties the CVV field to the card type read from the number, so the number must be
 * built first.
 */
package via.rider.components.payment.creditcard;

import via.rider.creditcard.CardNumber;
import via.rider.creditcard.CvvInput;
import via.rider.creditcard.ExpiryDate;

/**
 * What is typed in the card form's fields, each field checked on its own.
 */
public class CreditCardInput {
    private final CardNumber cardNumber;
    private final ExpiryDate expiration;
    private final CvvInput cvv;

    public CreditCardInput(CardNumber cardNumber, ExpiryDate expiration, CvvInput cvv) {
        this.cardNumber = cardNumber;
        this.expiration = expiration;
        this.cvv = cvv;
        // The card type is handed to the CVV input once, here; both cardNumber and cvv are
        // dereferenced, so neither may be null.
        cvv.setCardType(cardNumber.getCardType());
    }

    public CardNumber getCardNumber() {
        return cardNumber;
    }

    public ExpiryDate getExpiration() {
        return expiration;
    }

    public CvvInput getCvv() {
        return cvv;
    }

    /**
     * Number and expiry must each be both complete and valid; the CVV only has to be complete, and
     * its validity is not asked here.
     */
    public boolean isFormComplete() {
        return cardNumber.isComplete() && cardNumber.isValid() && expiration.isComplete()
                && expiration.isValid() && cvv.isComplete();
    }
}
