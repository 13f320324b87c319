/*
 * Flattens the nested polyline object into one encoded string at construction, so the Polyline
 * wrapper is dropped after parsing.
 */
package via.rider.frontend.entity.route;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One step of a Google directions leg.
 */
public class Step {

    private final String encodedPolyline;

    @JsonCreator
    public Step(@JsonProperty("polyline") Polyline polyline) {
        // A missing or null polyline leaves encodedPolyline null instead of throwing.
        this.encodedPolyline = polyline != null ? polyline.points : null;
    }

    public String getEncodedPolyline() {
        return encodedPolyline;
    }

    /**
     * Google nests the encoded line as {"points": "..."}.
     */
    public static class Polyline {
        /**
         * Private, yet read by Step's constructor, which Java allows for nested classes.
         */
        private final String points;

        @JsonCreator
        public Polyline(@JsonProperty("points") String points) {
            this.points = points;
        }
    }
}
