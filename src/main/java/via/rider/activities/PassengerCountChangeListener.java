/*
 * Button handler for the dialog that shows the estimated price after a passenger count change on a
 * booked ride. Both choices report a change_pax_result_possible event with the requested count and
 * types, the ride id and the estimated price. Accepting reports accept and applies the new count
 * through onUpdatePassengersCountPostBooking. Declining sets the accepted proposal's top view
 * state from the requested count and reports no_change.
 */
package via.rider.activities;

import via.rider.dialogs.BlurredAnnouncementDialog;
import via.rider.eventbus.event.EndEvent;
import via.rider.eventbus.event.StartEvent;
import via.rider.frontend.responses.EstimatedPriceResponse;

class PassengerCountChangeListener implements BlurredAnnouncementDialog.ButtonListener {

    final MapActivity activity;
    final StartEvent estimate;
    final EstimatedPriceResponse ride;

    PassengerCountChangeListener(MapActivity activity, StartEvent estimate, EstimatedPriceResponse ride) {
        this.activity = activity;
        this.estimate = estimate;
        this.ride = ride;
    }

    @Override
    public void onPrimaryAction() {
        MapActivity.logger.debug2("PassengerCountChangeEstimateRequest, accept");
        activity.sendPaxChangeEvent("change_pax_result_possible", estimate.getPassengerCount(), estimate.getPassengerTypes(), ride.getRideId(),
                ride.getEstimatedPrice(), "accept", null, null);
        activity.onUpdatePassengersCountPostBooking(new EndEvent(estimate.getPassengerCount(), estimate.getPassengerTypes()));
    }

    @Override
    public void onSecondaryAction() {
        MapActivity.logger.debug2("PassengerCountChangeEstimateRequest, decline");
        activity.getAcceptedProposalController().setTopViewState(estimate.getPassengerCount());
        activity.sendPaxChangeEvent("change_pax_result_possible", estimate.getPassengerCount(), estimate.getPassengerTypes(), ride.getRideId(),
                ride.getEstimatedPrice(), "no_change", null, null);
    }
}
