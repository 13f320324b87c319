package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Route polylines plus their total distance and centre point. paths holds one list of points per
 * segment.
 */
public class RoutePathInfo{

    private double distance;
    private LatLng center;
    private List<List<LatLng>> paths;

    public RoutePathInfo(List<List<LatLng>> paths, double distance, LatLng center) {
        this.paths = paths;
        this.distance = distance;
        this.center = center;
    }

    public List<List<LatLng>> getPaths() {
        return paths;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getDistance() {
        return distance;
    }
}
