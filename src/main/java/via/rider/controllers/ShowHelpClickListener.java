/*
 * Single-click listener whose only action is calling decrementPassengers on its
 * PassengerMarkerController; the clicked view is ignored.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;

class ShowHelpClickListener extends SingleClickListener {
    final PassengerMarkerController controller;

    ShowHelpClickListener(PassengerMarkerController passengerMarkerController) {
        this.controller = passengerMarkerController;
    }

    @Override
    public void onSingleClick(View v) {
        this.controller.decrementPassengers();
    }
}
