/*
 * Holds the reason given for a trip: a type string and free text, read from JSON and serialized
 * back under the same keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TravelReasonDetails implements Serializable {

    /**
     * Field name differs from its JSON key, which is plain "type"; the annotations on creator and
     * getter keep the mapping.
     */
    private String travelReasonType;
    private String travelReasonText;

    @JsonCreator
    public TravelReasonDetails(@JsonProperty("type") String travelReasonType,
                               @JsonProperty("travel_reason_text") String travelReasonText) {
        this.travelReasonType = travelReasonType;
        this.travelReasonText = travelReasonText;
    }

    @JsonProperty("type")
    public String getTravelReasonType() {
        return travelReasonType;
    }

    @JsonProperty("travel_reason_text")
    public String getTravelReasonText() {
        return travelReasonText;
    }
}
