/*
 * Maps one entry of a snap-to-roads response: the snapped position, the index of the input point
 * it came from, and a place id, under camelCase keys unlike the snake_case used elsewhere.
 */
package via.rider.frontend.entity.map;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.location.Coordinates;

/**
 * One point of Google's snap-to-roads answer.
 */
public class SnappedPoint {

    private Coordinates location;
    /**
     * Boxed, so it is null when the answer leaves originalIndex out; otherwise it is an index into
     * the list of points that was sent.
     */
    private Integer originalIndex;
    private String placeId;

    @JsonCreator
    public SnappedPoint(@JsonProperty("location") Coordinates location,
                        @JsonProperty("originalIndex") Integer originalIndex,
                        @JsonProperty("placeId") String placeId) {
        this.location = location;
        this.originalIndex = originalIndex;
        this.placeId = placeId;
    }

    @JsonProperty("location")
    public Coordinates getLocation() {
        return location;
    }

    @JsonProperty("originalIndex")
    public Integer getOriginalIndex() {
        return originalIndex;
    }

    @JsonProperty("placeId")
    public String getPlaceId() {
        return placeId;
    }
}
