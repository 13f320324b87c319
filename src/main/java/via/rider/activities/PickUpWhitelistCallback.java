/*
 * Handles the service-availability reply for a pick-up whitelist lookup. When service is active it
 * stores the request's location as the pickup, sets the current endpoint to PICKUP, saves the
 * returned locations and opens pickup selection with them. Otherwise it shows the server's
 * inactive-service header and body.
 */
package via.rider.activities;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.entity.location.EndpointType;
import via.rider.frontend.responses.ServiceAvailabilityResponse;

class PickUpWhitelistCallback implements ResponseListener<ServiceAvailabilityResponse> {

    final PickUpWhitelistRequest owner;

    PickUpWhitelistCallback(PickUpWhitelistRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ServiceAvailabilityResponse response) {
        // Logged before the active check, so inactive replies are logged too.
        MapActivity.logger6.debug2("onSetPickUp ManualSelectionWhitelistsRequest: " + response.getLocations().toString());
        if (response.isServiceActive()) {
            owner.activity.pickupLocation = owner.account;
            owner.activity.currentProposal = EndpointType.PICKUP;
            owner.activity.proposalViews = response.getLocations();
            owner.activity.openPickupSelection(EndpointType.PICKUP, owner.activity.proposalViews);
        } else {
            MapActivity.showServiceInactiveError(owner.activity, response.getServiceInactiveErrorHeader(), response.getServiceInactiveErrorBody());
        }
    }
}
