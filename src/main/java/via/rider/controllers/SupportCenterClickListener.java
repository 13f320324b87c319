/*
 * Click handler that opens SupportCenterActivity when a network connection exists and otherwise
 * shows an alert.
 */
package via.rider.controllers;

import android.app.Activity;
import android.view.View;

import via.rider.activities.SupportCenterActivity;
import via.rider.components.SingleClickListener;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;

class SupportCenterClickListener extends SingleClickListener {
    final InRidePresenter presenter;

    SupportCenterClickListener(InRidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSingleClick(View v) {
        if (NetworkUtils.isNetworkConnected(presenter.getView().getContext())) {
            // Starts the activity from the presenter's context. The network check and the alert
            // use the view's context, which must be an Activity for the cast below.
            presenter.getContext2().startActivity(SupportCenterActivity.createIntent(presenter.getContext2()));
        } else {
            DialogUtils.showAlert((Activity) presenter.getView().getContext());
        }
    }
}
