/*
 * Opens street view for the pickup. Each click logs gsv_zoom_click and posts an
 * OpenStreetViewEvent built from the controller's pickup address, corner, ETA text, suppliers and
 * ride id.
 */
package via.rider.controllers;

import android.view.View;

import com.mparticle.MParticle;

import via.rider.eventbus.event.OpenStreetViewEvent;
import via.rider.util.AnalyticsLogger;

class StreetViewClickListener implements View.OnClickListener {
    final AcceptedProposalController controller;

    StreetViewClickListener(AcceptedProposalController acceptedProposalController) {
        this.controller = acceptedProposalController;
    }

    @Override
    public void onClick(View v) {
        AcceptedProposalController.LOG.debug2("Click on GSV button: " + this.controller.driverStateSupplier);
        // The ride_id key is attached only when a ride id exists, so analytics gets the same event
        // name either way.
        if (this.controller.rideId != null) {
            AnalyticsLogger.logTypedKeyValueEvent("gsv_zoom_click", "ride_id", String.valueOf(this.controller.rideId), MParticle.EventType.Other);
        } else {
            AnalyticsLogger.logTypedEvent("gsv_zoom_click", MParticle.EventType.Other);
        }
        // Controller fields are read at click time rather than when the listener is built, so the
        // event reflects the controller's latest state.
        controller.postEvent(new OpenStreetViewEvent(this.controller.pickupAddress, null, this.controller.driverStateSupplier, this.controller.pickupCorner, this.controller.etaDescription, this.controller.rideSupplier, 0, null, this.controller.rideId));
    }
}
