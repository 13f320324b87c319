package via.rider.controllers;

import android.view.View;

/**
 * A tap on the accepted proposal toggles its bottom sheet.
 */
class AcceptedProposalClickListener implements View.OnClickListener {
    final AcceptedProposalController controller;

    AcceptedProposalClickListener(AcceptedProposalController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.isSheetCollapsed()) {
            controller.showBottomSheet();
        } else {
            controller.hideBottomSheet();
        }
    }
}
