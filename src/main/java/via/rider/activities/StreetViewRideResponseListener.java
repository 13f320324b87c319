/*
 * Decides from each heartbeat answer whether the street view screen should stay open. The pending
 * ride status takes priority over the current ride's status. Any status other than ACCEPTED,
 * including no status at all, stops the heartbeat and finishes the activity reached through
 * outer.parent.
 */
package via.rider.activities;

import via.rider.frontend.entity.ride.RideDetails;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.RideStateResponse;

/**
 * Heartbeat answer on the street view screen: the view of the pickup point stays open while the
 * accepted ride waits for boarding; once the ride moves on (boarded, ended, cancelled) the screen
 * closes and the heartbeat stops.
 */
class StreetViewRideResponseListener implements ResponseListener<RideStateResponse> {
    final HeartBeatLocationCallback outer;

    StreetViewRideResponseListener(HeartBeatLocationCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(RideStateResponse response) {
        RideDetails details = response.getCurrentRideDetails();
        // When neither the pending status nor ride details exist, status stays null, and null also
        // closes the screen.
        RideStatus status = response.getPendingRideStatus() != null ? response.getPendingRideStatus()
                : details != null ? details.getRideStatus() : null;
        StreetViewActivity.log.debug2("GSV heartbeat: ride status " + status);
        // The isFinishing check keeps a later heartbeat answer from stopping and finishing the
        // screen a second time.
        if (status != RideStatus.ACCEPTED && !outer.parent.activity.isFinishing()) {
            outer.parent.activity.stopHeartbeat();
            outer.parent.activity.finish();
        }
    }
}
