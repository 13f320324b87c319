/*
 * Builds the analytics properties for a support action list. It holds one entry,
 * num_items_in_list, which is set at construction.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.frontend.responses.SupportActionsResponse;
import via.rider.util.CollectionUtils;

class ActionListAnalyticsMap extends HashMap<String, String> {

    private final MapActivity activity;
    private final SupportActionsResponse actionList;

    ActionListAnalyticsMap(MapActivity activity, SupportActionsResponse actionList) {
        this.activity = activity;
        this.actionList = actionList;
        // The count comes from CollectionUtils.sizeOf on the list and is stored as a decimal
        // string, so a list of 4 actions gives "4".
        put("num_items_in_list", String.valueOf(CollectionUtils.sizeOf(actionList.getSupportActionsList())));
    }
}
