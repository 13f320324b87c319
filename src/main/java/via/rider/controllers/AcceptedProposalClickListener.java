/*
 * Click handler that delegates to the accepted-proposal controller and picks one of two actions by
 * whether the scan layout is currently shown.
 */
package via.rider.controllers;

import android.view.View;

/**
 * A tap on the accepted proposal disables the passenger change while the scan layout shows, and
 * otherwise resets the top view to its default.
 */
class AcceptedProposalClickListener implements View.OnClickListener {
    final AcceptedProposalController controller;

    AcceptedProposalClickListener(AcceptedProposalController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // The scan-layout state is read at click time, so one listener serves both states without
        // being replaced.
        if (controller.isScanLayoutShown()) {
            controller.disablePassengerChange();
        } else {
            controller.resetTopViewToDefault();
        }
    }
}
