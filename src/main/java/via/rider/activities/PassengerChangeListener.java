/*
 * Handles the dialog that answers a passenger-count change request. Accepting shows progress and
 * requests ride details with the requested count. Declining sets the top view to the count from
 * the server response. In both cases an increase also sends a "change_pax_result_impossible"
 * event, with the result "cancel" or "no_change".
 */
package via.rider.activities;

import via.rider.dialogs.BlurredAnnouncementDialog;
import via.rider.eventbus.event.EndEvent;
import via.rider.frontend.responses.PossibleCountResponse;
import via.rider.util.RideLogger;

class PassengerChangeListener implements BlurredAnnouncementDialog.ButtonListener {
    final MapActivity activity;
    final EndEvent endEvent;
    final PossibleCountResponse possibleCountResponse;
    PassengerChangeListener(MapActivity activity2, EndEvent endEvent2, PossibleCountResponse possibleCountResponse2) {
        activity = activity2;
        endEvent = endEvent2;
        possibleCountResponse = possibleCountResponse2;
    }

    @Override
    public void onPrimaryAction() {
        MapActivity.logger6.debug2("PassengerCountChangeUpdateRequest, accept");
        // Example: current 2 and requested 3 sends the event; requested 1 does not.
        if (endEvent.getRequestedCount() > endEvent.getCurrentCount()) { // Passenger is increasing
            MapActivity.sendPaxChangeEventAccess(activity, "change_pax_result_impossible" ,
                    endEvent.getCurrentCount(), endEvent.getRequestedCount(),
                    possibleCountResponse.getRideId(),
                    null, "cancel", null, null);
        }
        activity.showProgressLayout2();
        RideLogger.logUpdatePassengersCount();
        activity.requestRideDetails(true, endEvent.getRequestedCount());
    }

    @Override
    public void onSecondaryAction() {
        MapActivity.logger6.debug2("PassengerCountChangeUpdateRequest, decline");
        if (endEvent.getRequestedCount() > endEvent.getCurrentCount()) { // Passenger is increasing
            MapActivity.sendPaxChangeEventAccess(activity, "change_pax_result_impossible",
                    endEvent.getCurrentCount(), endEvent.getRequestedCount(),
                    possibleCountResponse.getRideId(),
                    null, "no_change", null, null);
        }
        // Declining uses the response's new count, not the event's current count.
        activity.getAcceptedProposalController().setTopViewState(possibleCountResponse.getNewCount());
    }
}
