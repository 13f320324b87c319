/*
 * Holds one place as Jackson reads it from a snake_case JSON object: the constructor takes every
 * field by its JSON key, and each getter carries the same key, so writing the object back produces
 * the same names. Geometry and the address component list come from the geocode entities and are
 * stored as given, null when their key is absent. The place id is the only field that can change
 * after construction.
 */
package via.rider.frontend.entity.places;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.geocode.AddressComponent;
import via.rider.frontend.entity.geocode.Geometry;

/**
 * One place of Google's place details answer.
 */
public class PlaceResult {

    private Geometry geometry;
    private String name;
    private String formattedAddress;
    private List<AddressComponent> addressComponents;
    private String placeId;

    @JsonCreator
    public PlaceResult(@JsonProperty("geometry") Geometry geometry,
                       @JsonProperty("name") String name,
                       @JsonProperty("formatted_address") String formattedAddress,
                       @JsonProperty("address_components") List<AddressComponent> addressComponents,
                       @JsonProperty("place_id") String placeId) {
        this.geometry = geometry;
        this.name = name;
        this.formattedAddress = formattedAddress;
        this.addressComponents = addressComponents;
        this.placeId = placeId;
    }

    @JsonProperty("geometry")
    public Geometry getGeometry() {
        return geometry;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("formatted_address")
    public String getFormattedAddress() {
        return formattedAddress;
    }

    @JsonProperty("address_components")
    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    @JsonProperty("place_id")
    public String getPlaceId() {
        return placeId;
    }

    /**
     * Lets a caller replace the place id after parsing; no other field has a setter.
     */
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
