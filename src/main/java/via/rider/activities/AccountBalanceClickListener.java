/*
 * Dialog click handler that opens the ride-credit purchase flow with the balance read from the
 * account-message response it was built with.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.frontend.responses.AccountMessageNewResponse;

class AccountBalanceClickListener implements DialogInterface.OnClickListener {

    final RideCreditActivity activity;
    final AccountMessageNewResponse account;

    AccountBalanceClickListener(RideCreditActivity activity, AccountMessageNewResponse account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button bound to this listener starts the
        // purchase.
        activity.startPurchaseFlow(account.getAccount().getAccountBalance());
    }
}
