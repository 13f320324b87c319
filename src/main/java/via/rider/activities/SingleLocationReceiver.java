/*
 * Passes only the first location fix to a MapPointListener, using a shared RequestState as a
 * one-shot guard.
 */
package via.rider.activities;

import com.google.android.gms.maps.model.LatLng;

import via.rider.address.view.MapPointListener;
import via.rider.util.AppConfig;

class SingleLocationReceiver implements AppConfig.LocationReceiver {
    final BaseRiderActivity activity;
    final AppConfig.RequestState guard;
    final MapPointListener receiver;

    SingleLocationReceiver(BaseRiderActivity activity, AppConfig.RequestState requestState, MapPointListener mapPointListener) {
        this.activity = activity;
        this.guard = requestState;
        this.receiver = mapPointListener;
    }

    @Override
    public void onLocationReceived(LatLng latLng) {
        // The guard is marked after onPoint runs, and any later fix arriving on a stopped request
        // state is dropped.
        if (!this.guard.isStopped()) {
            this.receiver.onPoint(latLng);
            this.guard.markStopped();
        }
    }
}
