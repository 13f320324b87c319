/*
 * Handles a chosen dropoff address on the map screen. It stores the address through
 * updateOriginAddress, clears the activity's current address, switches the ride button to
 * ACCEPTING_PROPOSAL, and resets the route view and van markers. It then takes one of three next
 * steps: prescheduled-ride validation when a time picker exists, the prescheduled path when the
 * city blocks on-demand booking, and otherwise a new proposal request.
 */
package via.rider.activities;

import via.rider.controllers.BookingButtonsController;
import via.rider.controllers.ProposalsPresenter;
import via.rider.address.view.ModelListener;
import via.rider.model.AddressInfo;

class DropoffAddressListener implements ModelListener {
    final MapActivity activity;
    /**
     * Passed unchanged as the first argument of updateOriginAddress for every address received.
     */
    final boolean useDropoff;

    DropoffAddressListener(MapActivity mapActivity, boolean setDropoff) {
        this.activity = mapActivity;
        this.useDropoff = setDropoff;
    }

    @Override
    public void onModel(AddressInfo address) {
        MapActivity.logger6.debug2("BOOK_FLOW, onAddress: setDropoff. address = " + address);
        this.activity.updateOriginAddress(this.useDropoff, address);
        this.activity.currentAddress = null;
        MapActivity.logger6.debug2("BOOK_FLOW, no button 4");
        this.activity.getRideButtonController().setButtonType(BookingButtonsController.ButtonType.ACCEPTING_PROPOSAL);
        this.activity.getGoogleMapController2().resetRouteView();
        this.activity.getGoogleMapController2().refreshVanMarkers();
        // rideFlowController can be null, so it is checked before its time picker is read.
        ProposalsPresenter proposalsPresenter = this.activity.rideFlowController;
        // The time picker check comes first: if a picker exists and the city also blocks on-demand
        // booking, only validation is requested and onDropoffSetForPrescheduledRide is not called.
        if (proposalsPresenter != null && proposalsPresenter.getTimePicker() != null) {
            this.activity.requestPrescheduledRideValidation2(true);
        } else if (this.activity.cityConfig.shouldBlockOnDemandBooking()) {
            this.activity.onDropoffSetForPrescheduledRide();
        } else {
            this.activity.requestProposal2("setDropOff: no current address");
        }
    }
}
