/*
 * A clickable text span on the sign-up screen that opens the privacy policy when tapped. Its
 * colors come from ColorClickableSpan.
 */
package via.rider.activities;

import android.view.View;

import via.rider.components.ColorClickableSpan;

class SignUpSecondButtonListener extends ColorClickableSpan {

    private final SignUpActivity activity;

    SignUpSecondButtonListener(SignUpActivity activity, int regularColor, int pressedColor, int pressedBgColor) {
        super(regularColor, pressedColor, pressedBgColor);
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.onPrivacyPolicyClicked();
    }
}
