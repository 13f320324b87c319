/*
 * Handles clicks on the pickup button by posting a PickupClickEvent through the owner's postEvent,
 * so subscribers on the event bus respond rather than the button itself.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.PickupClickEvent;

class PickupClickHandler extends SingleClickListener {

    final BookingButtonsController owner;

    PickupClickHandler(BookingButtonsController owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.postEvent(new PickupClickEvent());
    }
}
