/*
 * Builds the ordered list of action names, with "actionHeartbeat" first only when the optional
 * holds a value.
 */
package via.rider.activities;

import java.util.ArrayList;

import via.rider.util.Optional;

class ActionNamesList extends ArrayList<String> {
    final AbstractHomeActivity activity;
    final Optional optional;
    ActionNamesList(AbstractHomeActivity activity2, Optional optional2) {
        activity = activity2;
        optional = optional2;
        // For example, a present optional gives three names and an empty one gives two.
        if (optional.isPresent()) {
            add("actionHeartbeat");
        }
        add("actionFetchFeatureToggles");
        add("actionRiderConfig");
    }
}
