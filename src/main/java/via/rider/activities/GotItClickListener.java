package via.rider.activities;

import android.view.View;

import tours.tpmr.R;

import via.rider.util.DialogUtils;

/**
 * Shows the given message in an alert with a got-it button.
 */
class GotItClickListener implements View.OnClickListener {

    final RideCreditActivity.BalanceResponseListener owner;
    final String message;

    GotItClickListener(RideCreditActivity.BalanceResponseListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.showTitledAlert(owner.activity, null, message, owner.activity.getString(R.string.got_it));
    }
}
