/*
 * Handles clicks on the dropoff button by posting a DropoffClickEvent through the owner's
 * postEvent, so subscribers on the event bus respond rather than the button itself.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.DropoffClickEvent;

class DropoffClickHandler extends SingleClickListener {

    final BookingButtonsController owner;

    DropoffClickHandler(BookingButtonsController owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        owner.postEvent(new DropoffClickEvent());

    }
}
