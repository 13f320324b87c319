/*
 * Feeds the map's location layer from the app's own location updates. It stores the map's listener
 * on BaseMapActivity and starts or stops updates through AppConfig.
 */
package via.rider.activities;

import com.google.android.gms.maps.LocationSource;

import via.rider.util.AppConfig;

class LocationSourceAdapter implements LocationSource {
    final BaseMapActivity activity;

    LocationSourceAdapter(BaseMapActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener is saved before updates start, so LocationUpdateForwarder can pass on even the
     * first fix. 3000L is passed to AppConfig along with the activity's locationListener.
     */
    @Override     public void activate(OnLocationChangedListener onLocationChangedListener) {
        activity.locationSourceListener = onLocationChangedListener;
        activity.locationCallback = AppConfig.getInstance().startLocationUpdates(activity.locationListener, 3000L);
    }

    @Override
    public void deactivate() {
        // The locationCallback from the last activate is what gets stopped, so calls must
        // alternate activate and deactivate.
        AppConfig.getInstance().stopLocationUpdates(activity.locationCallback);
    }
}
