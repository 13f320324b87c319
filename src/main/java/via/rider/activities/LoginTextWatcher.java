/*
 * Reacts only once an edit to a login field has been applied. The two earlier callbacks are empty,
 * and afterTextChanged asks LoginActivity to recompute its hints, so one instance can serve every
 * field it watches.
 */
package via.rider.activities;

import android.text.Editable;

import via.rider.components.TextChangeWatcher;

/**
 * Keeps the floating labels and hints of the login fields in step with their text.
 */
class LoginTextWatcher implements TextChangeWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.updateFieldHints();
    }
}
