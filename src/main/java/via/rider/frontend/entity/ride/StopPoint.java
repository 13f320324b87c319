/*
 * A stop's id and coordinates as carried in JSON; a missing key leaves its field null, since
 * neither is a primitive.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.location.Coordinates;

public class StopPoint implements Serializable {

    /**
     * Long, not long, so an absent id stays distinguishable from zero.
     */
    private Long id;
    private Coordinates latLng;

    @JsonCreator
    public StopPoint(@JsonProperty("id") Long id,
                     @JsonProperty("latlng") Coordinates latLng) {
        this.id = id;
        this.latLng = latLng;
    }

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("latlng")
    public Coordinates getLatLng() {
        return latLng;
    }
}
