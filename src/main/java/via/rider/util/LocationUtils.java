/*
 * Converts between Android locations, map LatLngs and the server's Coordinates and LocationSample
 * types, and does the map geometry the rider screens use. Spherical distance, heading and
 * interpolation come from the Maps utility library. findNearestSegment walks a route's consecutive
 * points to find the segment nearest a location and the snapped point on it.
 * isInsideZoneOfSupplier tests a point against zone polygons. The settings checks read the
 * device's location state, through the platform LocationManager and the secure LOCATION_MODE
 * setting.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

import java.util.Collections;
import java.util.List;

import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.location.LocationSample;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.RoutePoint;
import via.rider.model.LocationPoint;

/**
 * Location conversions and geometry on the map.
 */
public class LocationUtils {

    /**
     * Receives coordinates once they are known.
     */
    public interface CoordinatesListener extends AppConfig.ModelConsumer {
        void onCoordinates(Coordinates coordinates);

        @Override
        default void accept(Coordinates coordinates) {
            // Lets the listener serve as a ModelConsumer by passing accept straight to
            // onCoordinates.
            onCoordinates(coordinates);
        }
    }

    /**
     * True when the device's location setting is on (any provider).
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * True when the location mode is not "off".
     */
    public static boolean isLocationModeEnabled(Context context) {
        // LOCATION_MODE_OFF is also the default, so a missing setting reads as off and the check
        // falls back to the LocationManager.
        int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        return mode != Settings.Secure.LOCATION_MODE_OFF || isLocationEnabled(context);
    }

    public static LatLng toLatLng(Location location) {
        return location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
    }

    public static LatLng toLatLng(Coordinates coordinates) {
        return coordinates != null ? new LatLng(coordinates.getLat(), coordinates.getLng()) : null;
    }

    public static LatLng locationToLatLng(Location location) {
        return toLatLng(location);
    }

    public static Coordinates toDomainPoint(LatLng latLng) {
        return latLng != null ? new Coordinates(latLng.latitude, latLng.longitude) : null;
    }

    public static Coordinates locationToDomainPoint(Location location) {
        return location != null ? new Coordinates(location.getLatitude(), location.getLongitude()) : null;
    }

    /**
     * The location as the one sample the server expects, or an empty list without a location.
     */
    public static List<LocationSample> toRideLocations(Location location) {
        if (location == null) {
            return Collections.emptyList();
        }
        // Accuracy is sent as null when the fix has none, rather than as 0. The time is the fix
        // time in milliseconds since the epoch.
        return Collections.singletonList(new LocationSample(locationToDomainPoint(location),
                location.hasAccuracy() ? (double) location.getAccuracy() : null, location.getTime()));
    }

    /**
     * Distance in meters.
     */
    public static double distanceBetween(LatLng from, LatLng to) {
        return SphericalUtil.computeDistanceBetween(from, to);
    }

    public static LatLng midpoint(LatLng from, LatLng to) {
        return SphericalUtil.interpolate(from, to, 0.5);
    }

    /**
     * Bearing in degrees from the first point to the second, 0 to 360.
     */
    public static float bearingBetween(LatLng from, LatLng to) {
        double heading = SphericalUtil.computeHeading(from, to);
        // computeHeading gives -180 to 180; adding 360 and taking the remainder maps it to [0,
        // 360), e.g. -90 becomes 270 and 45 stays 45.
        return (float) ((heading + 360) % 360);
    }

    /**
     * The two consecutive route points whose segment passes nearest to the location, then the point
     * of that segment nearest to it (RoadSnapper snaps there), or null when the route has fewer than two points.
     */
    public static LatLng[] findNearestSegment(LocationPoint location, List<RoutePoint> route) {
        if (location == null || route == null || route.size() < 2) {
            return null;
        }
        LatLng point = location.toLatLng();
        LatLng[] nearest = null;
        double best = Double.MAX_VALUE;
        // A route of n points has n - 1 segments. Segments with a missing end are skipped, so the
        // result is also null when every segment is skipped.
        for (int i = 0; i + 1 < route.size(); i++) {
            LatLng start = toLatLng(route.get(i).getLatLng());
            LatLng end = toLatLng(route.get(i + 1).getLatLng());
            if (start == null || end == null) {
                continue;
            }
            double distance = com.google.maps.android.PolyUtil.distanceToLine(point, start, end);
            // The strict comparison keeps the earlier segment when two lie equally near.
            if (distance < best) {
                best = distance;
                // The result holds three entries: the segment start, the segment end and the
                // snapped point.
                nearest = new LatLng[]{start, end, nearestOnSegment(point, start, end)};
            }
        }
        return nearest;
    }

    /** The point of the segment nearest to the point (flat on latitude and longitude, close enough along a street). */
    private static LatLng nearestOnSegment(LatLng point, LatLng start, LatLng end) {
        double dLat = end.latitude - start.latitude, dLng = end.longitude - start.longitude;
        double length = dLat * dLat + dLng * dLng;
        // t is the projection of the point onto the segment, clamped to [0, 1] so the result never
        // leaves the segment. A zero-length segment gives its start. For example, start (0,0), end
        // (0,2) and point (1,1) give dLat 0, dLng 2, length 4 and t = 2/4 = 0.5, so the result is
        // (0,1); point (0,3) gives t = 1.5, clamped to 1, which is the end (0,2).
        double t = length == 0 ? 0 : Math.max(0, Math.min(1,
                ((point.latitude - start.latitude) * dLat + (point.longitude - start.longitude) * dLng) / length));
        return new LatLng(start.latitude + t * dLat, start.longitude + t * dLng);
    }

    /**
     * True when the point lies in one of the zones. Zones carry no supplier, so each zone counts
     * for every supplier asked about.
     */
    public static boolean isInsideZoneOfSupplier(Coordinates point, List<LocationInfo> zones, RideSupplier... suppliers) {
        LatLng latLng = toLatLng(point);
        if (latLng == null || zones == null) {
            return false;
        }
        for (LocationInfo zone : zones) {
            List<LatLng> polygon = zone.getGoogleTypLatLngList();
            // A polygon needs at least three vertices. Its edges are treated as geodesic, and the
            // first zone that contains the point ends the search.
            if (polygon != null && polygon.size() > 2 && com.google.maps.android.PolyUtil.containsLocation(latLng, polygon, true)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The map area shown on screen.
     */
    public static LatLngBounds getVisibleBounds(Activity activity, GoogleMap map) {
        // latLngBounds is the smallest rectangle that encloses the visible region, so on a tilted
        // or rotated map it covers more than is on screen.
        return map.getProjection().getVisibleRegion().latLngBounds;
    }
}
