/*
 * Turns an API error response into a null location for the given location listener, so a caller
 * waiting on a location still gets an answer when the request fails; with a null listener the
 * error is ignored.
 */
package via.rider.activities;

import via.rider.address.view.LocationListener2;
import via.rider.frontend.error.APIError;
import via.rider.frontend.listener.ErrorListener;

class ErrorResponseListener implements ErrorListener {
    final MapActivity mapActivity;
    final LocationListener2 callback;
    ErrorResponseListener(MapActivity mapActivity, LocationListener2 callback) {
        this.mapActivity = mapActivity;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(APIError error) {
        if (callback != null) {
            callback.onLocation(null);
        }
    }
}
