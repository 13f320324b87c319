/*
 * Handles taps on the cancel-proposal button. When the device is online and the ride repository
 * holds a ride id, it stops further taps on that button. In every case it then posts a
 * CancelProposalEvent through the controller.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.CancelProposalEvent;
import via.rider.repository.RideRepository;
import via.rider.util.NetworkUtils;

class CancelProposalClickListener extends SingleClickListener {
    final BookingButtonsController controller;

    CancelProposalClickListener(BookingButtonsController presenter) {
        this.controller = presenter;
    }

    @Override
    public void onSingleClick(View view) {
        if (NetworkUtils.isNetworkConnected(controller.getContext())) {
            RideRepository rideRepository = controller.rideRepository;
            // Offline, or with no ride id, the button stays clickable, so the user can tap it
            // again.
            if (rideRepository != null && rideRepository.getRideId().isPresent()) {
                BookingButtonsController.log.debug2("BOOK_FLOW, onCancelAcceptedProposal cancel button CLICKABLE = false");
                controller.setCancelProposalClickable(false);
            }
        }
        controller.postEvent(new CancelProposalEvent());
    }
}
