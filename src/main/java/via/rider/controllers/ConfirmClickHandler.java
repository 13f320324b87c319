/*
 * Handles clicks on the confirm button by posting a ZoomRequestEvent through the owner's
 * postEvent, so subscribers on the event bus handle the zoom.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.ZoomRequestEvent;

class ConfirmClickHandler extends SingleClickListener {

    final BookingButtonsController owner;

    ConfirmClickHandler(BookingButtonsController owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.postEvent(new ZoomRequestEvent());
    }
}
