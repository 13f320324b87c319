/*
 * Holds a trimmed security code and checks it against the card type given to setCardType. Until
 * that call the type is UNKNOWN. The code is complete and valid only at exactly that type's
 * security code length, and the constructor needs a non-null value because it calls trim.
 */
package via.rider.creditcard;

import android.text.TextUtils;

import com.braintreepayments.cardform.utils.CardType;
import via.rider.components.payment.creditcard.CardInput;

public class CvvInput implements CardInput {

    private String value;
    private CardType cardType = CardType.UNKNOWN;

    public CvvInput(String value) {
        this.value = value.trim();
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    @Override
    public boolean isComplete() {
        return !TextUtils.isEmpty(value) && value.length() == cardType.getSecurityCodeLength();
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean isValid() {
        return this.isComplete();
    }

    @Override
    public String toString() {
        return value;
    }
}
