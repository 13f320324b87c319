/*
 * Keeps the activity's next button enabled only while every field in its password list holds at
 * least one character. It re-checks all fields after each edit, and passes the before-change and
 * on-change callbacks to the shared TextWatcherHelper.
 */
package via.rider.activities;

import android.text.Editable;
import android.widget.EditText;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;

@SuppressWarnings("WeakerAccess")
class ChangePasswordTextWatcher implements TextChangeWatcher {
	final ChangePasswordActivity activity;

	ChangePasswordTextWatcher(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The first empty field disables the button and returns at once. For two fields of lengths
		// 3 and 0, the button ends up disabled. An empty field list enables it.
		for (EditText passwordField : activity.passwordFields) {
			if (passwordField.length() <= 0) {
				activity.nextButton.setEnabled(false);
				return;
            }
        }
		activity.nextButton.setEnabled(true);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		TextWatcherHelper.beforeTextChanged(this, s, start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		TextWatcherHelper.onTextChanged(this, s, start, before, count);
	}
}
