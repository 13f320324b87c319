/*
 * Error path of the manual-selection driver lookup: it hides the progress overlay shown when the
 * request started, then shows the API error in a dialog.
 */
package via.rider.activities;

import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.error.APIError;

class ErrorResponseCallback implements ErrorListener {

    final ManualSelectionWhitelistListener owner;

    ErrorResponseCallback(ManualSelectionWhitelistListener owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(APIError error) {
        owner.activity.hideProgressLayout2();
        owner.activity.showErrorDialog(error, null);
    }
}
