/*
 * Counts down the email-verification refresh started by PickupDropoffPresenter. Each tick checks
 * the cached account, and the end of the countdown re-enables the refresh button.
 */
package via.rider.controllers;

import android.os.CountDownTimer;

import via.rider.ViaRiderApplication;
import via.rider.frontend.address.model.VerificationState;
import via.rider.frontend.responses.PurchaseOptionsResponse;

class EmailVerificationTimer extends CountDownTimer {
    final PickupDropoffPresenter presenter;

    EmailVerificationTimer(PickupDropoffPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onFinish() {
        PickupDropoffPresenter.logger.debug2("BOOK_FLOW, countdown timer finished");
        this.presenter.getView().setRefreshEmailVerificationButtonEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        PurchaseOptionsResponse purchaseOptionsResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        // A missing account or a missing verification state just waits for the next tick. Once the
        // state is VERIFIED, the timer is cancelled, so onFinish does not run, and the warning is
        // hidden.
        if (purchaseOptionsResponse != null && purchaseOptionsResponse.getRiderAccount().getEmailVerificationState() != null && VerificationState.VERIFIED.equals(purchaseOptionsResponse.getRiderAccount().getEmailVerificationState().getState())) {
            this.presenter.cancelEmailRefreshTimer();
            this.presenter.hideEmailWarning();
        }
    }
}
