/*
 * Closes the map activity's dialog when its button is clicked, reaching the activity through the
 * error listener that holds it.
 */
package via.rider.activities;

import android.content.DialogInterface;

@SuppressWarnings("WeakerAccess")
class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final MapActivity.FeedbackDetailsErrorListener ownerHolder;

	ConfirmDialogClickListener(MapActivity.FeedbackDetailsErrorListener ownerHolder) {
		this.ownerHolder = ownerHolder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismisses only a dialog that exists and is still showing.
		if (ownerHolder.mapActivity.dialogHelper != null && ownerHolder.mapActivity.dialogHelper.isShowing()) {
			ownerHolder.mapActivity.dialogHelper.dismiss();
		}
	}
}
