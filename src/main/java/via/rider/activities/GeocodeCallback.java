/*
 * Turns a geocode response into one location for a listener: only the first geocoded address is
 * used, and its geometry location is converted by LocationUtils.toLatLng and passed to onLocation.
 */
package via.rider.activities;

import via.rider.address.view.LocationListener2;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.GeocodeResponse;
import via.rider.util.LocationUtils;

class GeocodeCallback implements ResponseListener<GeocodeResponse> {
    final MapActivity activity;
    final LocationListener2 listener;

    GeocodeCallback(MapActivity mapActivity, LocationListener2 locationListener) {
        this.activity = mapActivity;
        this.listener = locationListener;
    }

    @Override
    public void onResponse(GeocodeResponse geocodeResponse) {
        // With no listener the response is dropped.
        if (listener != null) {
            // A null response, a null or empty address list, or a first entry that is null or has
            // no geometry all yield a null location rather than an exception.
            if (geocodeResponse == null || geocodeResponse.getGeocodedAddressList() == null || geocodeResponse.getGeocodedAddressList().isEmpty() || geocodeResponse.getGeocodedAddressList().get(0) == null || geocodeResponse.getGeocodedAddressList().get(0).getGeometry() == null) {
                listener.onLocation(null);
            } else {
                listener.onLocation(LocationUtils.toLatLng(geocodeResponse.getGeocodedAddressList().get(0).getGeometry().getLocation()));
            }
        }
    }

}
