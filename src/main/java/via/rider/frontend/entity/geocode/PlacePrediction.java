/*
 * Maps one autocomplete prediction: the description text and the place id string, each read and
 * written under its own key.
 */
package via.rider.frontend.entity.geocode;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PlacePrediction {

    private String description;
    private String placeId;

    @JsonCreator
    public PlacePrediction(@JsonProperty("description") String description,
                           @JsonProperty("place_id") String placeId) {
        this.description = description;
        // Both values are kept as received; a missing key leaves its field null.
        this.placeId = placeId;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("place_id")
    public String getPlaceId() {
        return placeId;
    }
}
