/*
 * Pairs a point with its geocoded address, read from and written to the keys latlng and
 * geocoded_addr.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A point with the address the server geocoded for it.
 */
public class Place implements Serializable {

    private Coordinates latLng;
    /**
     * Kept exactly as received; it is null when geocoded_addr is missing from the JSON.
     */
    private String geocodedAddress;

    /**
     * Both values are stored without checks, so either may be null.
     */
    @JsonCreator
    public Place(@JsonProperty("latlng") Coordinates latLng,
                 @JsonProperty("geocoded_addr") String geocodedAddress) {
        this.latLng = latLng;
        this.geocodedAddress = geocodedAddress;
    }

    @JsonProperty("latlng")
    public Coordinates getLatLng() {
        return latLng;
    }

    @JsonProperty("geocoded_addr")
    public String getGeocodedAddress() {
        return geocodedAddress;
    }
}
