/*
 * Handles taps on the scheduler control of the proposals screen. Taps are ignored while the
 * countdown runs, and a set schedule is reset through a ResetEvent2. When the scheduler is open,
 * its first page captures the picked time into the presenter and posts it, then the change is
 * confirmed.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.ResetEvent2;
import via.rider.eventbus.event.TimePickerEvent;

class SchedulerClickListener extends SingleClickListener {

	final ProposalsPresenter controller;

	SchedulerClickListener(ProposalsPresenter controller) {
		this.controller = controller;
	}

	@Override
	public void onSingleClick(View v) {
		// Clicks are ignored while the countdown is active.
		if (controller.isCountdownActive()) return;

		// A set schedule takes precedence, so the tap resets it even when the scheduler is
		// visible.
		if (controller.getView().isScheduleSet()) {
			controller.postEvent(new ResetEvent2());
		} else if (controller.getView().isSchedulerVisible()) {
			int prevChild = controller.getView().getSchedulerFlipperDisplayedChild();
			// Only page 0 re-captures the picked time; other pages just confirm.
			if (prevChild == 0) {
				controller.timePicker = controller.getView().getRideSchedule();
				controller.postEvent(new TimePickerEvent(controller.timePicker));
			}

			controller.getView().confirmScheduleChange(prevChild);
		}
	}
}
