/*
 * Adapts a fused-location LocationCallback to a single-location LocationListener by forwarding the
 * most recent location of each result batch. AppConfig creates it for update requests and passes
 * itself as owner.
 */
package via.rider.util;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationResult;

class LocationListenerCallback extends LocationCallback {
    final AppConfig owner;
    final LocationListener listener;

    LocationListenerCallback(AppConfig owner, LocationListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        listener.onLocationChanged(locationResult.getLastLocation());
    }
}
