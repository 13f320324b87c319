/*
 * Maps one address part of a geocoding result: its long and short names and the list of type tags
 * under the types key.
 */
package via.rider.frontend.entity.geocode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AddressComponent {

    private String longName;
    private String shortName;
    /**
     * Null when the JSON lacks types; the list is kept as received, so check for null before
     * scanning it.
     */
    private List<String> types;

    @JsonCreator
    public AddressComponent(@JsonProperty("long_name") String longName,
                            @JsonProperty("short_name") String shortName,
                            @JsonProperty("types") List<String> types) {
        this.longName = longName;
        this.shortName = shortName;
        this.types = types;
    }

    @JsonProperty("long_name")
    public String getLongName() {
        return longName;
    }

    @JsonProperty("short_name")
    public String getShortName() {
        return shortName;
    }

    @JsonProperty("types")
    public List<String> getTypes() {
        return types;
    }
}
