/*
 * Analytics parameter map for a drawer change, filled in the constructor: interaction_type is the
 * controller's bottomSheetTrigger, and drawer_state is "opened" for state 3 and "closed" for any
 * other value.
 */
package via.rider.controllers;

import java.util.HashMap;

class DrawerAnalyticsParams extends HashMap<String, String> {
    final AcceptedProposalController controller;
    final int drawerState;
    DrawerAnalyticsParams(AcceptedProposalController acceptedProposalController, int i) {
        this.controller = acceptedProposalController;
        this.drawerState = i;
        put("interaction_type", acceptedProposalController.bottomSheetTrigger);
        put("drawer_state", i == 3 ? "opened" : "closed");
    }
}
