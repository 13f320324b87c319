/*
 * Wraps a directions reply: a GeocodeStatus and a list of Route objects from "routes". Jackson
 * builds it through the annotated constructor, which passes the uuid to BaseResponse. Both getters
 * return the stored values under the same keys.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.directions.Route;
import via.rider.frontend.entity.geocode.GeocodeStatus;

public class RoutesStatusResponse extends BaseResponse {
    private GeocodeStatus mStatus;
    private List<Route> mRoutes;

    @JsonCreator
    public RoutesStatusResponse(@JsonProperty("uuid") String uuid,
                                @JsonProperty("status") GeocodeStatus status,
                                @JsonProperty("routes") List<Route> routes) {
        super(uuid);

        mStatus = status;
        mRoutes = routes;
    }

    @JsonProperty("routes")
    public List<Route> getRoutes() {
        return mRoutes;
    }

    @JsonProperty("status")
    public GeocodeStatus getStatus() {
        return mStatus;
    }
}
