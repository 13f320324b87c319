/*
 * Handles the pass balance response. It hides the progress layout, then shows the server message
 * in an alert if there is one. Otherwise it passes the account balance to the activity.
 */
package via.rider.activities;

import android.view.View;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.RiderAccountNotice;
import via.rider.util.DialogUtils;

class ViaPassBalanceListener2 implements ResponseListener<RiderAccountNotice> {

    final ViaPassActivity activity;

    ViaPassBalanceListener2(ViaPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RiderAccountNotice response) {
        activity.progressLayout.setVisibility(View.GONE);

        // A message takes priority; when both a message and an account are present, the balance is
        // not set here.
        if (response.getMessage() != null) {
            DialogUtils.showMessageAlert(activity, response.getMessage(),
                                         new BalanceUpdateClickListener(this, response));

        } else if (response.getRiderAccount() != null) {
            activity.setResultBalance(response.getRiderAccount().getAccountBalance());
        }
    }

}
