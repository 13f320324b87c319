/*
 * Maps the geometry object of a geocoding result into a point and a location_type value, reading
 * the latter into the nested PlaceSuggestion enum.
 */
package via.rider.frontend.entity.geocode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.location.Coordinates;

/**
 * Where a geocoded result lies and how exact that point is.
 */
public class Geometry {

    private Coordinates location;
    /**
     * Read from location_type and written back under it; stays null when that key is absent.
     */
    private PlaceSuggestion locationType;

    @JsonCreator
    public Geometry(@JsonProperty("location") Coordinates location,
                    @JsonProperty("location_type") PlaceSuggestion locationType) {
        this.location = location;
        this.locationType = locationType;
    }

    @JsonProperty("location")
    public Coordinates getLocation() {
        return location;
    }

    @JsonProperty("location_type")
    public PlaceSuggestion getLocationType() {
        return locationType;
    }

    /**
     * How exact a geocoded point is (Google's "location_type"); it tells where an address came from.
     */
    public enum PlaceSuggestion {
        /**
         * The constant names must match the incoming strings exactly for Jackson to map them.
         */
        ROOFTOP, RANGE_INTERPOLATED, GEOMETRIC_CENTER, APPROXIMATE
    }
}
