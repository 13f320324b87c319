/*
 * Re-checks the sign-up form after every text change. It toggles soft input for the name and email
 * fields by whether the form is empty. It enables the next button only when every required field
 * has non-blank text, and sets the button's accessibility description to match. The other two
 * callbacks only delegate to TextWatcherHelper.
 */
package via.rider.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import tours.tpmr.R;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;

class SignUpFieldsWatcher implements TextChangeWatcher {

    private final SignUpActivity activity;

    SignUpFieldsWatcher(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.setSoftInputShowEnabled(!activity.isFormEmpty(), activity.firstNameField, activity.lastNameField, activity.emailField);
        // Fields are checked in list order, and the first blank one ends the check, so only that
        // field is named. Text made only of spaces counts as blank after trim.
        for (EditText field : activity.requiredFields) {
            if (activity.getText(field).trim().length() <= 0) {
                activity.nextButton.setEnabled(false);

                // A field without a hint falls back to the password hint text in the description.
                String hint = field.getHint() != null ? field.getHint().toString() : "";
                if (!TextUtils.isEmpty(hint)) {
                    activity.nextButton.setContentDescription(String.format(activity.getString(R.string.talkback_signup_btn_disabled), hint));
                } else {
                    activity.nextButton.setContentDescription(String.format(activity.getString(R.string.talkback_signup_btn_disabled), activity.getString(R.string.password_hint)));
                }
                return;
            }
        }
        // This point is reached only when no required field is blank, which includes an empty
        // requiredFields list.
        activity.nextButton.setEnabled(true);
        activity.nextButton.setContentDescription(activity.getString(R.string.talkback_signup_btn_enabled));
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
