/*
 * Turns a tap on the cancel image into a CancelImageEvent posted on the application bus through
 * the owning controller; it does nothing else.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.CancelImageEvent;

class ImageViewClickListener extends SingleClickListener {
    final BookingButtonsController controller;

    ImageViewClickListener(BookingButtonsController presenter) {
        this.controller = presenter;
    }

    @Override
    public void onSingleClick(View view) {
        controller.postEvent(new CancelImageEvent());
    }
}
