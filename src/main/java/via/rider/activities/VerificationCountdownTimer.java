/*
 * Countdown for the verification-code screen: each tick shows the remaining whole seconds, and at
 * the end the timer text is hidden and the call and resend-code layouts are enabled.
 */
package via.rider.activities;

import android.os.CountDownTimer;
import android.view.View;

import java.util.concurrent.TimeUnit;

class VerificationCountdownTimer extends CountDownTimer {

    final EnterVerificationCodeActivity activity;

    VerificationCountdownTimer(EnterVerificationCodeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        EnterVerificationCodeActivity.logger4.debug2("SMSVerification: timer onFinish()");
        activity.timerText.setVisibility(View.GONE);
        activity.giveCallLayout.setEnabled(true);
        activity.resendCodeLayout.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        EnterVerificationCodeActivity.logger4.debug2("SMSVerification: timer onTick " + millisUntilFinished);
        // A tick under one second is handled like onFinish, because dividing by 1000 would show 0;
        // e.g. 850 ms hides the text and enables both layouts at once.
        if (millisUntilFinished < TimeUnit.SECONDS.toMillis(1)) {
            activity.timerText.setVisibility(View.GONE);
            activity.giveCallLayout.setEnabled(true);
            activity.resendCodeLayout.setEnabled(true);
        } else {
            // Integer division floors, so 4700 ms shows 4.
            EnterVerificationCodeActivity.setTimerText(activity, millisUntilFinished / TimeUnit.SECONDS.toMillis(1));
        }
    }
}
