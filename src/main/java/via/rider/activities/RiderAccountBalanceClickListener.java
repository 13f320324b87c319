/*
 * Dialog click handler that starts the ride-credit purchase flow with the balance from the
 * rider-account message, whichever button was pressed.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.frontend.responses.RiderAccountMessage;

class RiderAccountBalanceClickListener implements DialogInterface.OnClickListener {

    final RideCreditActivity activity;
    final RiderAccountMessage account;

    RiderAccountBalanceClickListener(RideCreditActivity activity, RiderAccountMessage account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startPurchaseFlow(account.getRiderAccount().getAccountBalance());
    }
}
