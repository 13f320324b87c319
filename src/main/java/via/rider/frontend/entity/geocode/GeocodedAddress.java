/*
 * Maps one geocoding result to its address parts, display string and geometry under the response's
 * snake_case keys, keeping each as received.
 */
package via.rider.frontend.entity.geocode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GeocodedAddress {

    /**
     * Ordered as in the response; the list is not copied, and a missing key leaves it null.
     */
    private List<AddressComponent> addressComponents;
    private String formattedAddress;
    /**
     * Holds both the point and its location_type, see Geometry.
     */
    private Geometry geometry;

    @JsonCreator
    public GeocodedAddress(@JsonProperty("address_components") List<AddressComponent> addressComponents,
                           @JsonProperty("formatted_address") String formattedAddress,
                           @JsonProperty("geometry") Geometry geometry) {
        this.addressComponents = addressComponents;
        this.formattedAddress = formattedAddress;
        this.geometry = geometry;
    }

    @JsonProperty("address_components")
    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    @JsonProperty("formatted_address")
    public String getFormattedAddress() {
        return formattedAddress;
    }

    @JsonProperty("geometry")
    public Geometry getGeometry() {
        return geometry;
    }
}
