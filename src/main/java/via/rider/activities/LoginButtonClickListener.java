/*
 * Turns a tap on any login button it is attached to into one validation run. Both buttons are
 * locked first, then the activity's shared validator runs, so a second tap during validation does
 * nothing.
 */
package via.rider.activities;

import android.view.View;

/**
 * Next and the extra login button: both are turned off until validation or the request ends,
 * then the form is validated.
 */
class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nextButton.setClickable(false);
        activity.extraLoginButton.setClickable(false);
        activity.validator.validate();
    }
}
