/*
 * Binds one place from JSON: its coordinates plus several texts describing it at different
 * lengths. RideInfo uses it for a ride's origin and destination, and RideEta for the location of a
 * stop. Every value is set once in the constructor and only read afterwards.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.location.Coordinates;

public class LocationItem implements Serializable {

    /**
     * Kept as a nested object under the latlng key and returned by getLatlng without conversion.
     */
    private Coordinates latlng;
    private String label;
    private String description;
    /**
     * Both short texts are separate strings from the server; nothing here derives either one from
     * description.
     */
    private String shortDescription;
    private String cornerShortDescription;

    @JsonCreator
    public LocationItem(@JsonProperty("latlng") Coordinates latlng,
                        @JsonProperty("label") String label,
                        @JsonProperty("description") String description,
                        @JsonProperty("short_description") String shortDescription,
                        @JsonProperty("corner_short_description") String cornerShortDescription) {
        this.latlng = latlng;
        this.label = label;
        this.description = description;
        this.shortDescription = shortDescription;
        this.cornerShortDescription = cornerShortDescription;
    }

    @JsonProperty("latlng")
    public Coordinates getLatlng() {
        return latlng;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("short_description")
    public String getShortDescription() {
        return shortDescription;
    }

    @JsonProperty("corner_short_description")
    public String getCornerShortDescription() {
        return cornerShortDescription;
    }
}
