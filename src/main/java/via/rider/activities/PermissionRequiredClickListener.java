/*
 * Click handler that starts the payment flow only when a network connection exists; when offline
 * it shows an alert and returns, so no flow starts.
 */
package via.rider.activities;

import android.app.Activity;
import android.view.View;

import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;

class PermissionRequiredClickListener implements View.OnClickListener {
    final PaymentMethodActivity activity;
    PermissionRequiredClickListener(PaymentMethodActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            DialogUtils.showAlert((Activity) activity);
            return;
        }
        activity.launchPaymentFlow();
    }
}
