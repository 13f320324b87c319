/*
 * Single-click listener that posts a new ActionClickEvent through its PassengerMarkerController on
 * each click. It ignores the clicked view and keeps no state of its own.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.eventbus.event.ActionClickEvent;

class PostEventClickListener extends SingleClickListener {
    final PassengerMarkerController controller;

    PostEventClickListener(PassengerMarkerController passengerMarkerController) {
        this.controller = passengerMarkerController;
    }

    @Override
    public void onSingleClick(View v) {
        this.controller.postEvent(new ActionClickEvent());
    }
}
