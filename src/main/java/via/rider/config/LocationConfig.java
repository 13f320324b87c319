/*
 * Groups the location settings read from JSON: a default Location2, a polygon border width and a
 * Country. Each is passed through the annotated constructor and returned unchanged by its getter
 * under the same key.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.location.Location2;

public class LocationConfig implements Serializable {

    private final Location2 defaultLocation;
    /**
     * A plain float with no unit conversion or range check; a missing key gives 0 under default
     * Jackson settings.
     */
    private final float polygonBorderWidth;
    private final Country country;

    @JsonCreator
    public LocationConfig(
            @JsonProperty("default_location") Location2 defaultLocation,
            @JsonProperty("polygon_border_width") float polygonBorderWidth,
            @JsonProperty("country") Country country) {
        this.defaultLocation = defaultLocation;
        this.polygonBorderWidth = polygonBorderWidth;
        this.country = country;
    }

    @JsonProperty("country")
    public Country getCountry() {
        return country;
    }

    @JsonProperty("default_location")
    public Location2 getDefaultLocation() {
        return defaultLocation;
    }


    @JsonProperty("polygon_border_width")
    public float getPolygonBorderWidth() {
        return polygonBorderWidth;
    }
}
