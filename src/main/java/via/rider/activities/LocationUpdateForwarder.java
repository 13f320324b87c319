/*
 * Receives each location update and fans it out: to the map's location layer when active, to the
 * map controller's last-known location, and to the map-loaded hook.
 */
package via.rider.activities;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

class LocationUpdateForwarder implements LocationListener {
    final BaseMapActivity activity;

    LocationUpdateForwarder(BaseMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        // locationSourceListener is null until LocationSourceAdapter.activate has run, so early
        // fixes skip the map layer.
        if(activity.locationSourceListener != null) {
            activity.locationSourceListener.onLocationChanged(location);
        }
        activity.getGoogleMapController2().setLastLocation(location);
        // The hook runs on every update while the controller is ready, not just once, after the
        // last location has been recorded.
        if(activity.getGoogleMapController2().isReady()) {
            activity.onMapLoadedHook();
        }
    }
}
