package via.rider.activities;

import android.content.DialogInterface;

import via.rider.frontend.responses.RiderAccountMessage;

/**
 * Shows the account balance from the auto-refill response when the dialog button is pressed.
 */
class RiderAccountBalanceClickListener implements DialogInterface.OnClickListener {

    final RideCreditActivity.AutoRefillResponseListener owner;
    final RiderAccountMessage account;

    RiderAccountBalanceClickListener(RideCreditActivity.AutoRefillResponseListener owner, RiderAccountMessage account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RideCreditActivity.showAccountBalance(owner.activity, account.getRiderAccount().getAccountBalance());
    }
}
