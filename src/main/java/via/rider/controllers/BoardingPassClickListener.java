/*
 * Boarding-pass handler built on SingleClickListener whose onSingleClick asks the controller to
 * open the scan popup.
 */
package via.rider.controllers;

import android.view.View;

import via.rider.components.SingleClickListener;

/**
 * A tap on the boarding pass opens the QR scan popup, as opened by the user.
 */
class BoardingPassClickListener extends SingleClickListener {
    final AcceptedProposalController controller;

    BoardingPassClickListener(AcceptedProposalController controller) {
        this.controller = controller;
    }

    @Override
    public void onSingleClick(View v) {
        // true marks the popup as opened by the user's tap.
        controller.openScanPopup(true);
    }
}
