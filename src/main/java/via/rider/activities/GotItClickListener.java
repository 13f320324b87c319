/*
 * View click handler that pops a title-less alert on the ride-credit screen, showing the stored
 * message with a single Got it button.
 */
package via.rider.activities;

import android.view.View;

import tours.tpmr.R;

import via.rider.util.DialogUtils;

class GotItClickListener implements View.OnClickListener {

    final RideCreditActivity activity;
    final String message;

    GotItClickListener(RideCreditActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.showTitledAlert(activity, null, message, activity.getString(R.string.got_it));
    }
}
