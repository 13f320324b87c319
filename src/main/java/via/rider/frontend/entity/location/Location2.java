/*
 * Wraps Coordinates with an optional bearing and a snap flag, mapped to the JSON keys latlng,
 * bearing and should_snap.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A located point with an optional bearing, such as a vehicle position or the default location.
 */
public class Location2 implements Serializable {

    private Coordinates latlng;
    /**
     * Boxed so that an absent bearing or snap flag stays null instead of becoming 0 or false.
     */
    private Double bearing;
    private Boolean shouldSnap;

    @JsonCreator
    public Location2(@JsonProperty("latlng") Coordinates latlng,
                     @JsonProperty("bearing") Double bearing,
                     @JsonProperty("should_snap") Boolean shouldSnap) {
        this.latlng = latlng;
        this.bearing = bearing;
        this.shouldSnap = shouldSnap;
    }

    @JsonProperty("latlng")
    public Coordinates getLatlng() {
        return latlng;
    }

    @JsonProperty("bearing")
    public Double getBearing() {
        return bearing;
    }

    @JsonProperty("should_snap")
    public Boolean getShouldSnap() {
        return shouldSnap;
    }

    /**
     * Builds a bare point with no bearing and no snap flag, both left null.
     */
    public Location2(double latitude, double longitude) {
        this(new Coordinates(latitude, longitude), null, null);
    }

    @JsonIgnore
    public double getLatitude() {
        return latlng.getLat();
    }

    @JsonIgnore
    public double getLongitude() {
        return latlng.getLng();
    }
}
