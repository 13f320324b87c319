/*
 * Carries a ride route from the server: an ordered list of route points, a list of stops and a
 * distance before a stop at which to notify. The uuid goes to BaseResponse, and each list is
 * stored and returned exactly as received.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.RoutePoint;
import via.rider.frontend.entity.ride.StopPoint;

public class RouteResponse extends BaseResponse {
    private final List<RoutePoint> mRoutePoints;
    private final List<StopPoint> mStopPoints;
    /**
     * Given in meters by the "meters_before_stop_notify" key. Because it is a primitive int, an
     * absent key gives 0 under Jackson defaults.
     */
    private final int mNotifyDistance;

    public RouteResponse(@JsonProperty("uuid") String uuid,
                         @JsonProperty("route") List<RoutePoint> routePoints,
                         @JsonProperty("stops") List<StopPoint> stopPoints,
                         @JsonProperty("meters_before_stop_notify") int notifyDistance) {
        super(uuid);

        mRoutePoints = routePoints;
        mStopPoints = stopPoints;
        mNotifyDistance = notifyDistance;
    }

    @JsonProperty("meters_before_stop_notify")
    public int getNotifyDistance() {
        return mNotifyDistance;
    }

    @JsonProperty("route")
    public List<RoutePoint> getRoutePoints() {
        return mRoutePoints;
    }

    @JsonProperty("stops")
    public List<StopPoint> getStopPoints() {
        return mStopPoints;
    }
}
