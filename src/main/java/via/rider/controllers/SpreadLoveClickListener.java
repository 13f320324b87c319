/*
 * Click handler that posts SpreadLoveEvent when a network connection exists and otherwise shows an
 * alert.
 */
package via.rider.controllers;

import android.app.Activity;
import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.SpreadLoveEvent;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;

class SpreadLoveClickListener extends SingleClickListener {
    final InRidePresenter presenter;

    SpreadLoveClickListener(InRidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSingleClick(View v) {
        if (NetworkUtils.isNetworkConnected(presenter.getView().getContext())) {
            presenter.postEvent(new SpreadLoveEvent());
        } else {
            // Expects the view's context to be an Activity; the cast fails otherwise.
            DialogUtils.showAlert((Activity) presenter.getView().getContext());
        }
    }
}
