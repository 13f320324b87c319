package via.rider.activities;

import android.content.DialogInterface;

import via.rider.frontend.responses.AccountMessageNewResponse;

/**
 * Shows the account balance from the purchase response when the dialog button is pressed.
 */
class AccountBalanceClickListener implements DialogInterface.OnClickListener {

    final RideCreditActivity.PurchaseSuccessListener owner;
    final AccountMessageNewResponse account;

    AccountBalanceClickListener(RideCreditActivity.PurchaseSuccessListener owner, AccountMessageNewResponse account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RideCreditActivity.showAccountBalance(owner.activity, account.getAccount().getAccountBalance());
    }
}
