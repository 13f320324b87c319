/*
 * Turns a tap on the cancel-ride button into a CancelRideEvent posted on the application bus
 * through the owning controller; it does nothing else.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.CancelRideEvent;

class CancelRideClickListener extends SingleClickListener {
    final BookingButtonsController controller;

    CancelRideClickListener(BookingButtonsController presenter) {
        this.controller = presenter;
    }

    @Override
    public void onSingleClick(View view) {
        controller.postEvent(new CancelRideEvent());
    }
}
