/*
 * Handles the ride rating suggestions dialog: a picked suggestion is submitted with the stored
 * timestamp when online, and closing dismisses the dialog and clears the map activity's saved
 * state.
 */
package via.rider.activities;

import via.rider.dialogs.RateSuggestionsDialog;
import via.rider.model.CallerInfo;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;

class FeedbackOptionCallback implements RateSuggestionsDialog.RateListener {
    final MapActivity activity;
    final long timestamp;
    FeedbackOptionCallback(MapActivity activity, long timestamp){
        this.activity=activity;
        this.timestamp=timestamp;
    }
    @Override
    public void onSuggestionSelected(String suggestion) {

        // Offline, nothing is submitted; the error dialog's listener resets the rating dialog's
        // loading state.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            DialogUtils.showConnectionError(activity, new RideFeedbackCancelListener(this));
        } else {
            MapActivity.logger6.debug2("'" + suggestion + "' is clicked");

            activity.submitRideRating(timestamp, suggestion);
        }
    }

    @Override
    public void onClose() {
        if (activity.dialogHelper != null && activity.dialogHelper.isShowing()) {
            activity.dialogHelper.dismissIfShowing();
        }
        MapActivity.logger6.info2("Ride feedback message = " + activity.feedbackResponseText);
        // CallerInfo tags the removal with this class and the method names.
        activity.removeSavedStateMapActivity(
                new CallerInfo(FeedbackOptionCallback.class, "onRideFeedbackResult"
                        + "::" + "onDialogDismissed"));
    }
}
