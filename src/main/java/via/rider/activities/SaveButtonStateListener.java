/*
 * Enables the payment-method save button when the string it receives has text.
 */
package via.rider.activities;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import via.rider.address.view.NullableCallback;

class SaveButtonStateListener implements NullableCallback<String> {
    final EditPaymentMethodsActivity activity;

    SaveButtonStateListener(EditPaymentMethodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(@Nullable String s) {
        // A null or empty string disables the button.
        activity.paymentMethodsView.setSaveButtonEnabled(!TextUtils.isEmpty(s));
    }
}
