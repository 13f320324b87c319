/*
 * Countdown that does nothing on ticks. When it ends, it marks the presenter's fare timer as no
 * longer running and starts the fare progress display.
 */
package via.rider.controllers;

import android.os.CountDownTimer;

class FareCountDownTimer extends CountDownTimer {
    final InRidePresenter presenter;

    FareCountDownTimer(InRidePresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long timeLeft) {
    }

    @Override
    public void onFinish() {
        InRidePresenter.logger.debug2("FARE_TIMER, showFareProgress");
        presenter.fareTimerRunning = false;
        presenter.getView().startFareProgress();
    }
}
