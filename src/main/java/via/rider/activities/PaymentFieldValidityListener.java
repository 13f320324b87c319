/*
 * Enables the payment form's save button only when the reported value is non-empty, and sets the
 * matching accessibility description.
 */
package via.rider.activities;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.address.view.NullableCallback;

class PaymentFieldValidityListener implements NullableCallback<String> {

    private final AddPaymentMethodActivity activity;

    PaymentFieldValidityListener(AddPaymentMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(@Nullable String value) {
        // TextUtils.isEmpty treats null and an empty string alike, so a null value disables the
        // button just as an empty one does.
        if (!TextUtils.isEmpty(value)) {
            activity.paymentMethodsView.setSaveButtonEnabled(true);
            activity.paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_enabled);
        } else {
            activity.paymentMethodsView.setSaveButtonEnabled(false);
            activity.paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
        }
    }
}
