/*
 * Single-click listener that posts a new ActionClickEvent through its PassengerMarkerController on
 * each click, exactly as PostEventClickListener does, ignoring the clicked view.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.ActionClickEvent;

class PostEventClickListenerAlt extends SingleClickListener {
    final PassengerMarkerController controller;

    PostEventClickListenerAlt(PassengerMarkerController passengerMarkerController) {
        this.controller = passengerMarkerController;
    }

    @Override
    public void onSingleClick(View v) {
        this.controller.postEvent(new ActionClickEvent());
    }
}
