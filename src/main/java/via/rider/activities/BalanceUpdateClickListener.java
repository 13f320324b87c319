/*
 * Handles a dialog button press, whichever button it is, by sending the account balance carried in
 * a rider account notice to the activity reached through the owning balance listener.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.frontend.responses.RiderAccountNotice;

class BalanceUpdateClickListener implements DialogInterface.OnClickListener {
    /**
     * The activity reached through this field receives the balance.
     */
    final ViaPassBalanceListener2 owner;
    final RiderAccountNotice account;

    BalanceUpdateClickListener(ViaPassBalanceListener2 balanceListener, RiderAccountNotice account) {
        owner = balanceListener;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Passes the account balance from the notice to the pass activity's balance handler.
        owner.activity.setResultBalance(account.getRiderAccount().getAccountBalance());
    }
}
