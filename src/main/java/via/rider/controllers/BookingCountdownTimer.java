package via.rider.controllers;

import android.os.CountDownTimer;

import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.CountdownFinishedEvent;
import via.rider.eventbus.event.CountdownTickEvent;
import via.rider.util.UiUtils;

/**
 * Countdown timer for the current proposal.
 * <li/>
 * This class implements a {@link CountDownTimer}
 * <li/>
 * When the timer is finished, the following operations are executed:
 * <ul>
 *     <li/>
 *     {@link ProposalsPresenter#mIsTimerRunning} is set to {@code false}
 *     <li/>
 *     {@link ProposalsPresenter#mIsProposalExpired} is set to {@code true}, and back to {@code false} after a short delay
 *     <li/>
 *     a new {@link CountdownFinishedEvent} is sent on the event bus
 * </ul>
 */
class BookingCountdownTimer extends CountDownTimer {

	final ProposalsPresenter controller;

	/**
	 * Times are in milliseconds, as CountDownTimer expects.
	 */
	BookingCountdownTimer(ProposalsPresenter controller, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.controller = controller;
	}

	@Override
	public void onFinish() {
		ProposalsPresenter.LOG.debug2("BOOK_FLOW, countdown timer finished");
		controller.mIsTimerRunning = false;
		controller.mIsProposalExpired = true;

		// The expired flag is only kept for a short time.
		UiUtils.postDelayed(() -> controller.mIsProposalExpired = false, 2000L);

		// The finish event is posted through a different bus method from the tick events.
		ViaRiderApplication.getInstance().getEventBus().postSticky(new CountdownFinishedEvent());
	}

	@Override
	public void onTick(long millisUntilFinished) {
		ViaRiderApplication.getInstance().getEventBus().post(new CountdownTickEvent(millisUntilFinished));
	}
}
