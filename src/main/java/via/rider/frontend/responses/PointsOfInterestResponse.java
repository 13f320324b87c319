/*
 * Carries the list of points of interest from a "points_of_interest" reply. Jackson builds it
 * through the annotated constructor after the uuid goes to BaseResponse, and the list is returned
 * exactly as stored.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.poi.PointOfInterest;

public class PointsOfInterestResponse extends BaseResponse {
    private List<PointOfInterest> mPointOfInterests;

    @JsonCreator
    public PointsOfInterestResponse(@JsonProperty("uuid") String uuid,
                                    @JsonProperty("points_of_interest") List<PointOfInterest> pointOfInterests) {
        super(uuid);
        this.mPointOfInterests = pointOfInterests;
    }

    @JsonProperty("points_of_interest")
    public List<PointOfInterest> getPointOfInterests() {
        return mPointOfInterests;
    }
}
