/*
 * Holds a latitude and longitude in degrees as read from or written to JSON, and converts to and
 * from the Google Maps LatLng type.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A latitude/longitude pair as the server sends it ("lat", "lng").
 */
public class Coordinates implements Serializable {

    private double lat;
    private double lng;

    @JsonCreator
    public Coordinates(@JsonProperty("lat") double lat,
                       @JsonProperty("lng") double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @JsonProperty("lat")
    public double getLat() {
        return lat;
    }

    @JsonProperty("lng")
    public double getLng() {
        return lng;
    }

    public Coordinates(LatLng latLng) {
        this(latLng.latitude, latLng.longitude);
    }

    public static Coordinates fromGoogle(LatLng latLng) {
        return new Coordinates(latLng);
    }

    @JsonIgnore
    public LatLng getGoogleStyleLatLng() {
        return new LatLng(lat, lng);
    }

    /**
     * "lat,lng", the form Google's web APIs take for a point.
     */
    public String toQuery() {
        // Uses Java's default double-to-string form, so lat 32.1 and lng 34.8 give "32.1,34.8".
        return lat + "," + lng;
    }
}
