/*
 * Dialog click handler that resets the loading state of the owner's rating dialog, but only while
 * that dialog exists and is showing.
 */
package via.rider.activities;

import android.content.DialogInterface;

class RideFeedbackCancelListener implements DialogInterface.OnClickListener {
    final FeedbackOptionCallback owner;
    RideFeedbackCancelListener(FeedbackOptionCallback owner){this.owner=owner;}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.activity.dialogHelper != null && owner.activity.dialogHelper.isShowing()) {
            owner.activity.dialogHelper.resetLoading();
        }
    }
}
