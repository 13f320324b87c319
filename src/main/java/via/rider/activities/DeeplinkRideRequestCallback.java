/*
 * Takes the address resolved for a ride-request deeplink, sets it as the map screen's destination
 * and dropoff marker, and moves the camera there. The rest runs in the callback handed to the
 * camera move: it fills the dropoff address field, stores the deeplink on the activity and logs
 * the request. It then validates a prescheduled ride if a time picker exists, switches to
 * prescheduled setup when on-demand booking is blocked, or otherwise requests a proposal.
 */
package via.rider.activities;

import android.text.TextUtils;

import via.rider.controllers.ProposalsPresenter;
import via.rider.address.view.ModelListener;
import via.rider.model.AddressInfo;
import via.rider.model.ProposalDeeplink;

class DeeplinkRideRequestCallback implements ModelListener {

    final MapActivity activity;
    final ProposalDeeplink deeplink;

    DeeplinkRideRequestCallback(MapActivity activity, ProposalDeeplink deeplink) {
        this.activity = activity;
        this.deeplink = deeplink;
    }

    @Override
    public void onModel(AddressInfo addressInfo) {
        activity.setDestination(addressInfo);
        activity.getMapController().setDropoffMarker(activity.dropoffLatLng);
        activity.getMapController().moveCameraToWithAddress(activity.dropoffLatLng, "", false, 0, () -> {
            if (deeplink.isConfirmed()) {
                activity.getPickupDropoffController().setDropoffAddress(deeplink.getDestinationAddress());
            } else {
                // An unconfirmed deeplink prefers the resolved default address and falls back to
                // the deeplink's own destination text when that is empty.
                activity.getPickupDropoffController().setDropoffAddress(!TextUtils.isEmpty(addressInfo.getDefaultAddress()) ? addressInfo.getDefaultAddress() : deeplink.getDestinationAddress());
            }
            activity.proposalDeeplink = deeplink;
            activity.trackEvent("Request ride", null);
            ProposalsPresenter rideFlowController = activity.rideFlowController;
            if (rideFlowController != null && rideFlowController.getTimePicker() != null) {
                activity.requestPrescheduledRideValidation2(false);
            } else if (activity.riderConfig.shouldBlockOnDemandBooking()) {
                activity.onDropoffSetForPrescheduledRide();
            } else {
                activity.requestProposal2("setDeeplinkDropoff");
            }
        });
    }
}
