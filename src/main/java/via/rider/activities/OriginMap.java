/*
 * Analytics parameter map preset with one "origin" entry, holding a reference to the journeys
 * activity.
 */
package via.rider.activities;

import java.util.HashMap;

class OriginMap extends HashMap<String, String> {
    final MyNextJourneysActivity activity;
    final String origin;

    OriginMap(MyNextJourneysActivity activity, String origin) {
        this.activity = activity;
        this.origin = origin;
        put("origin", origin);
    }
}
