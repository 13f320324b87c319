/*
 * Handles taps on the pickup part of the address bar. Every tap posts
 * CenterOnLocationEvent(false), even when the address view is open. Further work happens only
 * while the view is closed, and then it depends on the presenter's pickupState.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.ViaRiderApplication;
import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.CallbackEvent;
import via.rider.eventbus.event.CenterOnLocationEvent;
import via.rider.util.AnalyticsLogger;

class PickupClickListener extends SingleClickListener {
    final PickupDropoffPresenter presenter;

    PickupClickListener(PickupDropoffPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSingleClick(View v) {
        ViaRiderApplication.getInstance().getEventBus().post(new CenterOnLocationEvent(false));
        if (!this.presenter.getView().isAddressViewVisible()) {
            // An unset pickup posts PICKUP_NOT_SET. A set pickup posts PICKUP_SET unless the
            // presenter is navigating, in which case nothing is logged or posted. Each post is
            // preceded by a pu_address_bar_click event whose ride_phase is set_pu or set_do
            // respectively.
            switch (this.presenter.pickupState) {
                case PICKUP_NOT_SET:
                    AnalyticsLogger.logKeyValueEvent("pu_address_bar_click", "ride_phase", "set_pu");
                    this.presenter.postEvent(new CallbackEvent(PickupDropoffPresenter.PickupState.PICKUP_NOT_SET));
                    return;
                case PICKUP_SET:
                    if (!this.presenter.isNavigating()) {
                        AnalyticsLogger.logKeyValueEvent("pu_address_bar_click", "ride_phase", "set_do");
                        this.presenter.postEvent(new CallbackEvent(PickupDropoffPresenter.PickupState.PICKUP_SET));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
