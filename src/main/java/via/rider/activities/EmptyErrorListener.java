/*
 * Handles a failed service area request. It logs the message through BaseMapActivity's LOG4 and
 * empties the activity's pendingServiceBoundsListeners list, without calling those listeners.
 */
package via.rider.activities;

import via.rider.frontend.error.APIError;
import via.rider.frontend.listener.ErrorListener;

/**
 * Service area request failed: nothing is shown; the waiting listeners are dropped so that the
 * next fetch sends a new request.
 */
class EmptyErrorListener implements ErrorListener {
    final BaseMapActivity activity;

    EmptyErrorListener(BaseMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(APIError error) {
        BaseMapActivity.LOG4.errorMessage("Service area request failed: " + error.getMessage());
        // A null list means nothing is waiting, so nothing is cleared.
        if (activity.pendingServiceBoundsListeners != null) {
            activity.pendingServiceBoundsListeners.clear();
        }
    }
}
