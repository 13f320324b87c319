/*
 * Dialog click handler that resets the accepted proposal's top view to the passenger count from
 * the start event, whichever button is pressed.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.eventbus.event.StartEvent;

class PassengerCountClickListener implements DialogInterface.OnClickListener {
    final MapActivity activity;
    final StartEvent startEvent;
    PassengerCountClickListener(MapActivity activity2, StartEvent startEvent2) {
        activity = activity2;
        startEvent = startEvent2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.getAcceptedProposalController().setTopViewState(startEvent.getPassengerCount());
    }
}
