/*
 * Dialog button handler that asks the map activity of the feedback response listener to show its
 * alert dialog, tagging the call with this class for tracing.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.model.CallerInfo;

class FeedbackDetailsDialogListener implements DialogInterface.OnClickListener{

    final MapActivity.FeedbackDetailsResponseListener holder;

    FeedbackDetailsDialogListener(MapActivity.FeedbackDetailsResponseListener holder) {
        this.holder = holder;
    }
    @Override public void onClick(DialogInterface dialog, int which) {
        holder.mapActivity.showAlertDialog(new CallerInfo(FeedbackDetailsDialogListener.class, "OnRideFeedbackDetailsResponse::showAlertDialog"));
    }

}
