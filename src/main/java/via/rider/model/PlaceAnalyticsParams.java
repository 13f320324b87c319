/*
 * HashMap filled at construction with two tracking entries from a CallerInfo: connectivity as
 * "true" or "false", and "ClassName.source" naming where the call came from.
 */
package via.rider.model;

import java.util.HashMap;

class PlaceAnalyticsParams extends HashMap<String, String> {


    final CallerInfo source;

    PlaceAnalyticsParams(CallerInfo source){
        this.source = source;

        // The connectivity value is the one captured when the CallerInfo was built.
        put("has_connectivity", String.valueOf(this.source.isConnected()));
        put("place_in_code", this.source.getClassName() + "." + this.source.getSource());
    }

}
