/*
 * Carries a list of snapped points under the camel-case key snappedPoints, unlike the snake-case
 * keys used elsewhere, plus the uuid from BaseResponse. The getter writes the list back under that
 * same key.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.map.SnappedPoint;

public class SnappedPointsResponse extends BaseResponse {

    private List<SnappedPoint> mSnappedPoints;

    @JsonCreator
    public SnappedPointsResponse(@JsonProperty("uuid") String uuid, @JsonProperty("snappedPoints") List<SnappedPoint> snappedPoints) {
        super(uuid);
        mSnappedPoints = snappedPoints;
    }

    @JsonProperty("snappedPoints")
    public List<SnappedPoint> getSnappedPoints() {
        return mSnappedPoints;
    }

}
