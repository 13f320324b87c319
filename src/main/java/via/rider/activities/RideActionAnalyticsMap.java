/*
 * Builds analytics properties for a chosen support action: its type name, its title and its
 * position in the action list.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.frontend.entity.support.action.SupportAction;
import via.rider.frontend.responses.SupportActionsResponse;

class RideActionAnalyticsMap extends HashMap<String, String> {

    private final MapActivity activity;
    private final SupportAction action;
    private final SupportActionsResponse actionList;

    RideActionAnalyticsMap(MapActivity activity, SupportAction action, SupportActionsResponse actionList) {
        this.activity = activity;
        this.action = action;
        this.actionList = actionList;
        put("action_type", action.getActionId().name());
        put("action_title", action.getItemTitle());
        // The position is one-based, so the first action gives "1". An action not found in the
        // list gives "0", because indexOf returns -1.
        put("index_in_list", String.valueOf(1 + actionList.getSupportActionsList().indexOf(action)));
    }
}
