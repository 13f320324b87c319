package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Route polylines plus the heading of their last segment and their end point. paths holds one list
 * of points per segment.
 */
public class RoutePathInfo{

    private double heading;
    private LatLng endPoint;
    private List<List<LatLng>> paths;

    public RoutePathInfo(List<List<LatLng>> paths, double heading, LatLng endPoint) {
        this.paths = paths;
        this.heading = heading;
        this.endPoint = endPoint;
    }

    public List<List<LatLng>> getPaths() {
        return paths;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public double getHeading() {
        return heading;
    }
}
