/*
 * Handles ride request API errors for the MapActivity reached through RideRequestListener:
 * forwards each error to the map camera helper, logs it, and may show an error dialog.
 */
package via.rider.activities;

import via.rider.frontend.error.APIError;
import via.rider.frontend.listener.ErrorListener;

class RideRequestErrorListener implements ErrorListener {
    final RideRequestListener rideRequestListener;

    RideRequestErrorListener(RideRequestListener rideRequestListener) {
        this.rideRequestListener = rideRequestListener;
    }

    @Override
    public void onErrorResponse(APIError e) {
        this.rideRequestListener.mapActivity.getMapCameraHelper().onApiError(e);
        MapActivity.logger.errorMessage("CommonMapActivity.OnErrorResponse APIError: " + e.getClass().toString() + ": " + e.getMessage());
        // A new dialog is shown and stored in errorDialog only when none exists or the last one is
        // no longer showing, so repeated errors don't stack dialogs.
        if (this.rideRequestListener.mapActivity.errorDialog == null || !this.rideRequestListener.mapActivity.errorDialog.isShowing()) {
            try {
                throw e;
            } catch (APIError apiError) {
                this.rideRequestListener.mapActivity.errorDialog = this.rideRequestListener.mapActivity.showErrorDialog(apiError, new ApiErrorDialogListener(this, apiError));
            }
        }
    }
}
