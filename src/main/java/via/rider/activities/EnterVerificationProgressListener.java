/*
 * Animation listener for the verification screen's progress: starting shows the progress
 * indicator, and finishing clears the entered code, disables Next and hides progress.
 */
package via.rider.activities;

import via.rider.address.view.AnimationListener;

class EnterVerificationProgressListener implements AnimationListener {

    final EnterVerificationCodeActivity activity;

    EnterVerificationProgressListener(EnterVerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.clearCodeAndDisableNext();
        activity.setProgressVisible(false);
    }

    @Override
    public void onStart() {
        activity.setProgressVisible(true);
    }
}
