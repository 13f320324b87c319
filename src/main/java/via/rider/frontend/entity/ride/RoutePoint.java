/*
 * One point on a ride route: coordinates plus an optional stop id, read from JSON and written back
 * under the same keys, with a conversion to the Google Maps LatLng type.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import via.rider.frontend.entity.location.Coordinates;

public class RoutePoint implements Serializable {

    private Coordinates latLng;
    private Long stopPointId;

    @JsonCreator
    public RoutePoint(@JsonProperty("latlng") Coordinates latLng,
                      @JsonProperty("stop_point_id") Long stopPointId) {
        this.latLng = latLng;
        this.stopPointId = stopPointId;
    }

    @JsonProperty("latlng")
    public Coordinates getLatLng() {
        return latLng;
    }

    @JsonProperty("stop_point_id")
    public Long getStopPointId() {
        return stopPointId;
    }

    /**
     * JsonIgnore keeps this derived value out of serialized JSON; a null latLng throws
     * NullPointerException here.
     */
    @JsonIgnore
    public LatLng getGoogleLatLng() {
        return latLng.getGoogleStyleLatLng();
    }
}
