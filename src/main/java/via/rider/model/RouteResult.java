/*
 * Pairs route paths, each a list of LatLng points, with the service area type they were drawn for.
 */
package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import via.rider.controllers.map.ServiceAreaMapper;

public class RouteResult {

    /**
     * Package-private, so classes in this package can read or replace the fields directly as well
     * as through the getters.
     */
    List<List<LatLng>> paths;
    ServiceAreaMapper.AreaType pathType;

    public RouteResult(List<List<LatLng>> paths, ServiceAreaMapper.AreaType pathType) {
        this.paths = paths;
        this.pathType = pathType;
    }

    public List<List<LatLng>> getPaths() {
        return paths;
    }

    public ServiceAreaMapper.AreaType getPathType() {
        return pathType;
    }

}
