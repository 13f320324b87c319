/*
 * Dialog listener whose two buttons do the same thing: each sets the accepted proposal's top view
 * to the start event's passenger count, so either choice gives the same view state.
 */
package via.rider.activities;

import via.rider.dialogs.BlurredAnnouncementDialog;
import via.rider.eventbus.event.StartEvent;

class PassengerCountDialogListener implements BlurredAnnouncementDialog.ButtonListener {
    final MapActivity activity;
    final StartEvent startEvent;
    PassengerCountDialogListener(MapActivity activity2, StartEvent startEvent2) {
        activity = activity2;
        startEvent = startEvent2;
    }

    @Override
    public void onPrimaryAction() {
        activity.getAcceptedProposalController().setTopViewState(startEvent.getPassengerCount());
    }

    @Override
    public void onSecondaryAction() {
        activity.getAcceptedProposalController().setTopViewState(startEvent.getPassengerCount());
    }
}
