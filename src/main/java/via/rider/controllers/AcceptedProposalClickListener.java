package via.rider.controllers;

import android.view.View;

/**
 * A tap on the accepted proposal disables the passenger change while isSheetCollapsed is true,
 * and otherwise resets the top view to its default.
 */
class AcceptedProposalClickListener implements View.OnClickListener {
    final AcceptedProposalController controller;

    AcceptedProposalClickListener(AcceptedProposalController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.isSheetCollapsed()) {
            controller.disablePassengerChange();
        } else {
            controller.resetTopViewToDefault();
        }
    }
}
