/*
 * Keeps the forgot-password send button in step with the phone number field. After each edit, the
 * button is enabled only while the activity's phone number is non-empty, and its spoken content
 * description is switched to match. The other two callbacks are handed to TextWatcherHelper.
 */
package via.rider.activities;

import android.text.Editable;

import tours.tpmr.R;

import via.rider.components.TextWatcherHelper;
import via.rider.components.TextChangeWatcher;

class ForgotPasswordTextWatcher implements TextChangeWatcher {
    final ForgotPasswordActivity activity;

    ForgotPasswordTextWatcher(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Reads the length of the activity's phoneNumber, not the edited text passed in, so an
        // empty field gives false and disables the button.
        boolean pressed = activity.phoneNumber.length() > 0;
        activity.sendButton.setContentDescription(pressed ?
                R.string.talkback_forgot_pwd_send_btn_enabled : R.string.talkback_forgot_pwd_send_btn_disabled);
        activity.sendButton.setEnabled(pressed);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        TextWatcherHelper.onTextChanged(this, sequence, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        TextWatcherHelper.beforeTextChanged(this, sequence, start, before, count);
    }
}
