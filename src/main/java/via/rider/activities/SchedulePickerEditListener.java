/*
 * Action handler for the dialog that asks whether to edit one ride or the whole recurring series.
 * Both choices call editRecurringRide with the same two rides; the last argument is true for all
 * rides and false for a single ride.
 */
package via.rider.activities;

import via.rider.dialogs.EditRidesDialog;
import via.rider.frontend.prescheduled.PrescheduledRide;

class SchedulePickerEditListener implements EditRidesDialog.ActionListener {

    final SchedulePickerActivity activity;
    final PrescheduledRide firstSlot;
    final PrescheduledRide secondSlot;

    SchedulePickerEditListener(SchedulePickerActivity activity, PrescheduledRide firstSlot, PrescheduledRide secondSlot) {
        this.activity = activity;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
    }

    @Override
    public void onNegativeAction() {
        SchedulePickerActivity.LOG.debug2("Edit single ride in series");
        activity.editRecurringRide(firstSlot, secondSlot, false);
    }

    @Override
    public void onPositiveAction() {
        SchedulePickerActivity.LOG.debug2("Edit all rides in series");
        activity.editRecurringRide(firstSlot, secondSlot, true);
    }
}
