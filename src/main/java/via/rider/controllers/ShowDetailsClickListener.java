/*
 * Single-click listener whose only action is calling incrementPassengers on its
 * PassengerMarkerController; the clicked view is ignored.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;

class ShowDetailsClickListener extends SingleClickListener {
    final PassengerMarkerController controller;

    ShowDetailsClickListener(PassengerMarkerController passengerMarkerController) {
        this.controller = passengerMarkerController;
    }

    @Override
    public void onSingleClick(View v) {
        this.controller.incrementPassengers();
    }
}
