/*
 * Redraws the walking path to the pickup when the rider's location changes significantly. Nothing
 * happens unless a pickup marker exists and the heartbeat's current ride status is ACCEPTED. In
 * that case it sets the activity's info flag and launches a walking map update from the marker
 * position to the new location, tagged with a CallerInfo naming this class.
 */
package via.rider.activities;

import android.location.Location;

import via.rider.controllers.map.WalkingMapController;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.config2.HeartBeatManager;
import via.rider.model.CallerInfo;

class PickupWalkingPathListener extends WalkingMapController.LocationUpdateFilter {
    final MapActivity activity;

    PickupWalkingPathListener(MapActivity mapActivity) {
        this.activity = mapActivity;
    }

    @Override
    public void onSignificantLocation(Location location) {
        MapActivity.logger6.debug2("Walking path update: new loc = " + location);
        if (this.activity.getGoogleMapController2().getPickupMarker() != null) {
            // Calling equals on the constant tolerates a null current status, which simply counts
            // as not accepted.
            if (RideStatus.ACCEPTED.equals(HeartBeatManager.getInstance().getCurrentRideStatus())) {
                this.activity.isInfoVisible = true;
                MapActivity.logger6.debug2("Walking path update: call update");
                MapActivity mapActivity = this.activity;
                mapActivity.launchWalkingMapUpdate(mapActivity.getMarkerPosition(), toLatLng(location), new CallerInfo(PickupWalkingPathListener.class, "mPickupWalkingMapUpdateController::updateWalkingPathToPickup"));
            }
        }
    }

}
