/*
 * Keeps the save button of the card form in step with the card input. On each card state change it
 * enables the button only when the form is complete. It also sets the button's accessibility
 * description to name the first empty or invalid field. An invalid card is only logged as an
 * analytics event.
 */
package via.rider.activities;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import tours.tpmr.R;

import via.rider.components.payment.creditcard.CreditCardInput;
import via.rider.components.payment.creditcard.CreditCardFormView;
import via.rider.util.AnalyticsLogger;

class AddPaymentCardValidationListener implements CreditCardFormView.CardStateListener {

    private final AddPaymentMethodActivity activity;

    AddPaymentCardValidationListener(AddPaymentMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardStateChanged(CreditCardInput creditCard) {
        activity.paymentMethodsView.setSaveButtonEnabled(creditCard.isFormComplete());

        if (creditCard.isFormComplete()) {
            activity.paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_enabled);
        } else {
            // First empty field, if any
            @StringRes int emptyId;
            // Fields are checked in a fixed order: card number, then expiration, then CVV. Only
            // the first empty one is named, so a filled number with an empty expiration names the
            // expiration date. The value -1 marks that no field is empty.
            if (TextUtils.isEmpty(creditCard.getCardNumber().toString())) {
                emptyId = R.string.talkback_card_number;
            } else if (TextUtils.isEmpty(creditCard.getExpiration().toString())) {
                emptyId = R.string.talkback_expiration_date;
            } else if (TextUtils.isEmpty(creditCard.getCvv().toString())) {
                emptyId = R.string.talkback_cvv;
            } else {
                emptyId = -1;
            }

            @StringRes int invalidNotEmptyId = -1;
            if (emptyId != -1) {
                activity.paymentMethodsView.setSaveButtonContentDescription(String.format(activity.getString(R.string.talkback_cc_join_disabled), activity.getString(emptyId)));
            } else {
                // This branch runs only when all three fields have text. The first field that
                // fails isValid is named, in the same order as the empty check.
                if (!creditCard.getCardNumber().isValid()) {
                    invalidNotEmptyId = R.string.talkback_card_number;
                } else if (!creditCard.getExpiration().isValid()) {
                    invalidNotEmptyId = R.string.talkback_expiration_date;
                } else if (!creditCard.getCvv().isValid()) {
                    invalidNotEmptyId = R.string.talkback_cvv;
                }
                if (invalidNotEmptyId != -1) {
                    activity.paymentMethodsView.setSaveButtonContentDescription(activity.getString(R.string.talkback_cc_join_disabled_invalid, activity.getString(invalidNotEmptyId), activity.getString(invalidNotEmptyId)));
                } else {
                    // All fields have text and each passes isValid, yet the form is not complete,
                    // so a generic not-valid description is used.
                    activity.paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
                }
            }
        }
    }

    @Override
    public void onInvalidCard() {
        AnalyticsLogger.logEventName("Credit card is not valid.");
    }
}
