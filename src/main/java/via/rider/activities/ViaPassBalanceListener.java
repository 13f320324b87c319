/*
 * When the got-it dialog closes, this also closes the activity's message dialog and hands the
 * account balance from the response to the activity.
 */
package via.rider.activities;

import via.rider.dialogs.GotItDialog;
import via.rider.frontend.responses.AccountMessageNewResponse;

@SuppressWarnings("WeakerAccess")
class ViaPassBalanceListener implements GotItDialog.GotItListener {
	final ViaPassActivity activity;
	final AccountMessageNewResponse accountInfo;

	ViaPassBalanceListener(ViaPassActivity activity, AccountMessageNewResponse accountInfo) {
		this.activity = activity;
		this.accountInfo = accountInfo;
	}

	@Override
	public void onDismissed() {
		if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
			activity.messageDialog.dismiss();
		}

		// The balance is reported even when the message dialog was already closed.
		activity.setResultBalance(accountInfo.getAccount().getAccountBalance());
	}
}
