/*
 * A clickable text span on the sign-up screen that opens the terms of use when tapped. Its colors
 * come from ColorClickableSpan.
 */
package via.rider.activities;

import android.view.View;

import via.rider.components.ColorClickableSpan;

class SignUpFirstButtonListener extends ColorClickableSpan {

    private final SignUpActivity activity;

    SignUpFirstButtonListener(SignUpActivity activity, int regularColor, int pressedColor, int pressedBgColor) {
        super(regularColor, pressedColor, pressedBgColor);
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.onTermsOfUseClicked();
    }
}
