package via.rider.activities;

import com.google.android.gms.maps.model.LatLng;

import via.rider.address.view.MapPointListener;
import via.rider.util.AppConfig;

/**
 * Location answer of a request with a timeout: the first location settles the request, unless
 * the timer (AsyncLocationTimer, same request state) has already answered with null.
 */
class LocationCallbackAdapter implements AppConfig.LocationListener2 {
    final BaseRiderActivity owner;
    final AppConfig.RequestState requestState;
    final MapPointListener listener;

    LocationCallbackAdapter(BaseRiderActivity owner, AppConfig.RequestState requestState, MapPointListener listener) {
        this.owner = owner;
        this.requestState = requestState;
        this.listener = listener;
    }

    @Override
    public void accept(LatLng latLng) {
        if (!requestState.isStopped()) {
            BaseRiderActivity.LOGGER.debug2("Async location: location received " + latLng);
            listener.onPoint(latLng);
            requestState.markStopped();
        }
    }
}
