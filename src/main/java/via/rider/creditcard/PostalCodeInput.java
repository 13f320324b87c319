/*
 * Holds a trimmed postal code that is valid at three to five characters but complete only at
 * exactly five; neither check looks at which characters are used.
 */
package via.rider.creditcard;

import android.text.TextUtils;

import via.rider.components.payment.creditcard.CardInput;

public class PostalCodeInput implements CardInput {

    private String value;

    public PostalCodeInput(String value) {
        this.value = value.trim();
    }

    @Override
    public boolean isComplete() {
        return !TextUtils.isEmpty(value) && value.length() == 5;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(value) && value.length() >= 3 && value.length() <= 5;
    }

    @Override
    public String toString() {
        return value;
    }
}
