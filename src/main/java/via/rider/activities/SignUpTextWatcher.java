/*
 * Watches a sign-up field and clears the activity's suspiciousEmailOverride flag on every text
 * change, so an override set earlier stops applying once the text is edited. The remaining two
 * callbacks are forwarded to TextWatcherHelper.
 */
package via.rider.activities;

import android.text.Editable;

import via.rider.components.TextWatcherHelper;
import via.rider.components.TextChangeWatcher;

class SignUpTextWatcher implements TextChangeWatcher {
    final SignUpActivity activity;

    SignUpTextWatcher(SignUpActivity signUpActivity) {
        this.activity =signUpActivity;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.activity.suspiciousEmailOverride = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        TextWatcherHelper.afterTextChanged(this, editable);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        TextWatcherHelper.onTextChanged(this, charSequence, start, count, after);
    }

}
