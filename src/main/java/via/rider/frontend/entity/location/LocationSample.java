/*
 * Bundles a point with its accuracy and the moment it was taken, written under the keys latlng,
 * latlng_accuracy and timestamp.
 */
package via.rider.frontend.entity.location;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One sampled rider position sent with the heartbeat.
 */
public class LocationSample {

    private Coordinates latlng;
    /**
     * Accuracy and timestamp are boxed, so either may be null when its key is absent; the code
     * sets no unit for either value.
     */
    private Double latlngAccuracy;
    private Long timestamp;

    @JsonCreator
    public LocationSample(@JsonProperty("latlng") Coordinates latlng,
                          @JsonProperty("latlng_accuracy") Double latlngAccuracy,
                          @JsonProperty("timestamp") Long timestamp) {
        this.latlng = latlng;
        this.latlngAccuracy = latlngAccuracy;
        this.timestamp = timestamp;
    }

    @JsonProperty("latlng")
    public Coordinates getLatlng() {
        return latlng;
    }

    @JsonProperty("latlng_accuracy")
    public Double getLatlngAccuracy() {
        return latlngAccuracy;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }
}
