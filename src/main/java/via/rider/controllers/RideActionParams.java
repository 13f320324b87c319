/*
 * Builds an analytics attribute map for a support ride action. It always holds ride_id from the
 * controller, holds action_title when the controller's pending issue type is non-empty, and then
 * adds every entry of extraParams.
 */
package via.rider.controllers;

import android.text.TextUtils;

import java.util.HashMap;

class RideActionParams extends HashMap<String, String> {

    final ZendeskSupportActionsController controller;

    final HashMap extraParams;

    RideActionParams(ZendeskSupportActionsController controller, HashMap extraParams) {
        this.controller = controller;
        this.extraParams = extraParams;

        put("ride_id", controller.rideIdString());

        if (!TextUtils.isEmpty(controller.pendingIssueType))
            put("action_title", controller.pendingIssueType);

        if (extraParams == null || extraParams.isEmpty())
            return;

        // putAll runs last, so an extra key such as ride_id overrides the value set above.
        putAll(this.extraParams);
    }
}
