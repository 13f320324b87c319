package via.rider.activities;

import via.rider.components.payment.creditcard.CreditCard;
import via.rider.components.payment.creditcard.CreditCardFormView;
import via.rider.util.AnalyticsLogger;

/**
 * Enables the save button only when the form reports a card that is itself valid; an invalid card
 * is logged and disables the save button.
 */
class EditCardValidationListener implements CreditCardFormView.CardValidationListener {
    final EditPaymentMethodsActivity activity;

    EditCardValidationListener(EditPaymentMethodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardValidated(CreditCard card) {
        activity.paymentMethodsView.setSaveButtonEnabled(card.isValid());
    }

    @Override
    public void onCardInvalid() {
        AnalyticsLogger.logEventName("Credit card is not valid.");
        activity.paymentMethodsView.setSaveButtonEnabled(false);
    }
}
