/*
 * Animation listener that shows the sign-up progress indicator while the animation runs and hides
 * it when the animation ends.
 */
package via.rider.activities;

import via.rider.address.view.AnimationListener;
import via.rider.util.KeyboardUtils;

class SignUpProgressListener implements AnimationListener {
    final SignUpActivity activity;
    SignUpProgressListener(SignUpActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onFinish() {
        activity.showProgress(false);
    }

    @Override
    public void onStart() {
        // The keyboard is hidden before the progress shows.
        KeyboardUtils.hideKeyboard(activity);
        activity.showProgress(true);
    }
}
