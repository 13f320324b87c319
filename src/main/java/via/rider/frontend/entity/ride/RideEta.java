/*
 * Binds one stop of a ride. RideInfo holds two of these, one for pickup and one for dropoff, each
 * with its own nested LocationItem.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where and when a ride stop is reached.
 */
public class RideEta implements Serializable {

    /**
     * Read from eta_ts, not from a key named after the field. It is kept as a Double so a missing
     * value stays null, and nothing here converts it to a date.
     */
    private Double etaTime;
    private String etaDescription;
    /**
     * An Integer wrapper that is null when absent. The walking distance and the time to completion
     * are passed through with no range checks.
     */
    private Integer walkingDistanceInMeters;
    private Double timeToCompletion;
    private LocationItem location;

    @JsonCreator
    public RideEta(@JsonProperty("eta_ts") Double etaTime,
                   @JsonProperty("eta_description") String etaDescription,
                   @JsonProperty("walking_distance_in_meters") Integer walkingDistanceInMeters,
                   @JsonProperty("time_to_completion") Double timeToCompletion,
                   @JsonProperty("location") LocationItem location) {
        this.etaTime = etaTime;
        this.etaDescription = etaDescription;
        this.walkingDistanceInMeters = walkingDistanceInMeters;
        this.timeToCompletion = timeToCompletion;
        this.location = location;
    }

    @JsonProperty("eta_ts")
    public Double getEtaTime() {
        return etaTime;
    }

    @JsonProperty("eta_description")
    public String getEtaDescription() {
        return etaDescription;
    }

    @JsonProperty("walking_distance_in_meters")
    public Integer getWalkingDistanceInMeters() {
        return walkingDistanceInMeters;
    }

    @JsonProperty("time_to_completion")
    public Double getTimeToCompletion() {
        return timeToCompletion;
    }

    @JsonProperty("location")
    public LocationItem getLocation() {
        return location;
    }
}
