/*
 * Passes request-level errors to the finder's error callback; unlike the response path, it does
 * not check for stale results.
 */
package via.rider.util.finder.google;

import via.rider.frontend.error.APIError;
import via.rider.frontend.listener.ErrorListener;
import via.rider.util.finder.base.AddressErrorListener;

class GoogleErrorListener implements ErrorListener {

    final GoogleAddressFinder outer;
    final AddressErrorListener errorListener;

    GoogleErrorListener(GoogleAddressFinder finder, AddressErrorListener listener) {

        outer = finder;
        errorListener = listener;
    }

    @Override
    public void onErrorResponse(APIError error) {

        if (errorListener != null) {
            // fillInStackTrace returns the same APIError with its stack reset to this point, and
            // the listener receives it as a Throwable.
            errorListener.onError(error.fillInStackTrace());
        }
    }
}
