/*
 * Handles taps on the dropoff part of the address bar. While the address view is closed, a tap
 * logs do_address_bar_click and posts the presenter's current dropoffState enum itself as the
 * event. While the view is open, the tap is ignored.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.util.AnalyticsLogger;

class DropoffClickListener extends SingleClickListener {
    final PickupDropoffPresenter presenter;

    DropoffClickListener(PickupDropoffPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSingleClick(View v) {
        if (!this.presenter.getView().isAddressViewVisible()) {
            AnalyticsLogger.logEventName("do_address_bar_click");
            PickupDropoffPresenter pickupDropoffPresenter = this.presenter;
            pickupDropoffPresenter.postEvent(pickupDropoffPresenter.dropoffState);
        }
    }
}
