/*
 * Click handler that loads the account only when a network connection exists; when offline it
 * shows an alert and stops there.
 */
package via.rider.activities;

import android.app.Activity;
import android.view.View;

import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;

class ContinueClickListener implements View.OnClickListener {
        final PaymentMethodActivity activity;
        ContinueClickListener(PaymentMethodActivity activity2) {
            activity = activity2;
        }

        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                DialogUtils.showAlert((Activity) activity);
                return;
            }
            activity.loadAccount();
        }
    }
