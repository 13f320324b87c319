/*
 * Handles the buttons of the rider info failure dialog on sign-up. The primary action only logs a
 * navigation event, and the secondary action does nothing.
 */
package via.rider.activities;

import com.mparticle.MParticle;

import via.rider.dialogs.BlurredAnnouncementDialog;
import via.rider.util.AnalyticsLogger;

class SignUpRiderInfoCallback implements BlurredAnnouncementDialog.ButtonListener {

    private final SignUpActivity activity;

    SignUpRiderInfoCallback(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSecondaryAction() {
    }

    @Override
    public void onPrimaryAction() {
        AnalyticsLogger.logTypedEvent("signup_rider_info_failure_cta_click", MParticle.EventType.Navigation);
    }
}
