/*
 * Reports an API error to the map activity reached through the host callback: it hides a progress
 * layout, then passes the error, with a null second argument, to onNonceFailed.
 */
package via.rider.activities;

import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.error.APIError;

class ApiErrorCallback implements ErrorListener {
    final CredentialsRequestCallback host;

    ApiErrorCallback(CredentialsRequestCallback credentialsRequestCallback) {
        this.host = credentialsRequestCallback;
    }

    @Override
    public void onErrorResponse(APIError e) {
        host.mapActivity.hideProgressLayout2();
        host.mapActivity.onNonceFailed(e, null);
    }
}
