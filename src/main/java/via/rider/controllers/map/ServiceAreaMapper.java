/*
 * Keeps the city's service polygons, draws them on the Google map and answers point-in-area
 * questions through PolyUtil. setServicePolygons is the entry point: it redraws every outline and,
 * when dimming was asked for, rebuilds the shaded layer with the areas cut out. One area at a time
 * can be focused as the trip and drawn as a thicker outline above the rest; camera moves focus the
 * area under the camera only while no gesture is under way and no trip is set. Route checks run on
 * one shared background thread and end in focusing or dimming.
 */
package via.rider.controllers.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import via.rider.config2.AppConfig;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.responses.ServicePolygons;
import via.rider.interfaces.LocationPointType;
import via.rider.util.CollectionUtils;

/**
 * Draws the city's service areas and answers whether points lie inside them. The "trip" is the
 * area the rider is focused on. The polygons carry no supplier, so every supplier is served in
 * every area.
 */
public class ServiceAreaMapper extends BaseMapController {

    /**
     * The kind of area last focused.
     */
    public enum AreaType {
        UNKNOWN, SERVICE_AREA, AIRPORT
    }

    /**
     * Static and single-threaded, so route checks from every instance run one at a time in
     * submission order.
     */
    private static final Executor ROUTE_CHECKS = Executors.newSingleThreadExecutor();
    private static final int DIM_COLOR = 0x66000000;
    private static final int DEFAULT_AREA_COLOR = 0xFF1A73E8;

    private ServicePolygons servicePolygons;
    /**
     * Outline polygons currently on the map; showAllAreas removes and refills it, and
     * setAreasVisible walks it.
     */
    private final List<Polygon> drawnAreas = new ArrayList<>();
    private Polygon dimPolygon;
    /**
     * The drawn outline of trip; it is null after clearTrip and removeTripPolygon, while hideTrip
     * keeps it and only hides it.
     */
    private Polygon tripPolygon;
    private LocationInfo trip;
    private AreaType areaType = AreaType.UNKNOWN;
    /**
     * Starts true, so areas drawn before any setAreasVisible call are shown.
     */
    private boolean areasVisible = true;
    /**
     * Remembered so setServicePolygons can rebuild the dim layer for new polygons.
     */
    private boolean outZoneDimmed;
    /**
     * Set by any touch, pan, zoom or scroll and cleared when the gesture or touch ends, so
     * onCameraChanged ignores camera moves the user is driving.
     */
    private boolean gestureInProgress;

    public ServiceAreaMapper(Activity activity, GoogleMap map) {
        super(activity, map);
    }

    /**
     * Outlines are redrawn first, then the dim layer only if dimming was turned on earlier; the
     * trip and its outline are left as they are.
     */
    public void setServicePolygons(ServicePolygons servicePolygons) {
        this.servicePolygons = servicePolygons;
        showAllAreas();
        if (outZoneDimmed) {
            showDimPolygonWithRemoval();
        }
    }

    /**
     * The drawable service areas: the merged polygons when the server sends them, else the single
     * ones.
     */
    public List<LocationInfo> getVehicleList() {
        // Null before polygons arrive; isInsideServiceArea and getCameraPositionFor treat an empty
        // or null list as nothing known yet.
        if (servicePolygons == null) {
            return null;
        }
        // A null or empty merged list falls back to the single polygons, which may themselves be
        // null.
        return !CollectionUtils.isEmpty(servicePolygons.getMergedPolygons())
                ? servicePolygons.getMergedPolygons() : servicePolygons.getServicePolygons();
    }

    /**
     * False for a null point or an area with no points; the true argument makes PolyUtil test
     * along geodesic edges.
     */
    private static boolean contains(LocationInfo area, LatLng point) {
        List<LatLng> points = area.getGoogleTypLatLngList();
        return point != null && !CollectionUtils.isEmpty(points) && PolyUtil.containsLocation(point, points, true);
    }

    /**
     * The area holding the point; inner areas (the detailed polygon list) win when allowed.
     */
    public LocationInfo getServiceAreaAt(LatLng point, boolean canReturnInnerArea) {
        if (servicePolygons == null || point == null) {
            return null;
        }
        // The inner list is searched first and the first match in list order wins; if none
        // matches, the drawable list is searched, so a point in a merged area still gets an
        // answer.
        if (canReturnInnerArea && servicePolygons.getPolygonList() != null) {
            for (LocationInfo area : servicePolygons.getPolygonList()) {
                if (contains(area, point)) {
                    return area;
                }
            }
        }
        List<LocationInfo> areas = getVehicleList();
        if (areas != null) {
            for (LocationInfo area : areas) {
                if (contains(area, point)) {
                    return area;
                }
            }
        }
        return null;
    }

    public LocationInfo getLocationInfo(LatLng point) {
        return getServiceAreaAt(point, true);
    }

    /**
     * Before the areas are known every point counts as served.
     */
    public boolean isInsideServiceArea(LatLng point) {
        // Example: before polygons are set getVehicleList is null and every point passes, even
        // null; once set, a null point or one outside every drawable area fails, and inner areas
        // are not searched.
        return CollectionUtils.isEmpty(getVehicleList()) || getServiceAreaAt(point, false) != null;
    }

    public boolean isCameraInServiceArea() {
        // False when there is no map; otherwise the camera's center point is tested.
        return map != null && isInsideServiceArea(map.getCameraPosition().target);
    }

    /**
     * Suppliers do not narrow the answer: a point inside any drawable area passes for all of them.
     */
    public boolean isInVehicleZone(LatLng point, RideSupplier... suppliers) {
        return isInsideServiceArea(point);
    }

    /**
     * Same answer as isInsideServiceArea, whatever suppliers are passed.
     */
    public boolean isAllowedForSupplier(LatLng point, RideSupplier fromSupplier, RideSupplier[] suppliers) {
        return isInsideServiceArea(point);
    }

    /**
     * Setting UNKNOWN also drops the trip and its outline; the other types leave the trip as it
     * is.
     */
    public void setAreaType(AreaType areaType) {
        this.areaType = areaType;
        if (areaType == AreaType.UNKNOWN) {
            clearTrip();
        }
    }

    public boolean hasTrip() {
        return trip != null;
    }

    public boolean isInsideTrip(LatLng point) {
        return trip != null && contains(trip, point);
    }

    public String getTripLabel() {
        return trip != null ? trip.getLabel() : null;
    }

    /**
     * Focuses the area at the point: it is outlined and becomes the trip.
     */
    public void focusAreaAt(LatLng point) {
        LocationInfo area = getServiceAreaAt(point, true);
        if (area == null) {
            return;
        }
        // Identity comparison: refocusing the same LocationInfo object keeps its outline, while a
        // different area first removes the old outline, then sets the type from isAirport, where a
        // null flag counts as SERVICE_AREA.
        if (area != trip) {
            removeTripPolygon();
            trip = area;
            areaType = Boolean.TRUE.equals(area.isAirport()) ? AreaType.AIRPORT : AreaType.SERVICE_AREA;
        }
        // Draws at twice the border width and z-index 1, above the normal outlines, only when no
        // outline exists; a hidden one is reused and shown again only if areas are visible.
        if (tripPolygon == null && map != null) {
            tripPolygon = map.addPolygon(outline(area, 2f).zIndex(1f));
        }
        if (tripPolygon != null) {
            tripPolygon.setVisible(areasVisible);
        }
    }

    /**
     * Hides without removing, so the trip stays set and focusAreaAt or setAreasVisible can show it
     * again.
     */
    public void hideTrip() {
        if (tripPolygon != null) {
            tripPolygon.setVisible(false);
        }
    }

    public void clearTrip() {
        removeTripPolygon();
        trip = null;
    }

    /**
     * Rebuilds the outline for the current trip; with no trip or no map it only removes the old
     * one.
     */
    public void resetTrip() {
        removeTripPolygon();
        if (trip != null && map != null) {
            tripPolygon = map.addPolygon(outline(trip, 2f).zIndex(1f));
            tripPolygon.setVisible(areasVisible);
        }
    }

    private void removeTripPolygon() {
        if (tripPolygon != null) {
            tripPolygon.remove();
            tripPolygon = null;
        }
    }

    private int areaColor() {
        // A color from the server's global settings; a missing value, or one Color.parseColor
        // rejects, gives the default color, and a rejected one is logged.
        String color = servicePolygons != null && servicePolygons.getPolygonGlobalSettings() != null
                ? servicePolygons.getPolygonGlobalSettings().getColor() : null;
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                LOG.error2("Bad polygon color " + color, e);
            }
        }
        return DEFAULT_AREA_COLOR;
    }

    private PolygonOptions outline(LocationInfo area, float widthFactor) {
        // Stroke width is the configured border width times widthFactor, 1 for area outlines and 2
        // for the trip; the fill stays transparent because shading comes from the separate dim
        // polygon.
        return new PolygonOptions()
                .addAll(area.getGoogleTypLatLngList())
                .strokeColor(areaColor())
                .strokeWidth(AppConfig.LocationConfig.getPolygonBorderWidth2() * widthFactor)
                .fillColor(Color.TRANSPARENT);
    }

    /**
     * Outlines every service area.
     */
    public void showAllAreas() {
        // Old outlines are removed before the early return, so a null map or list leaves no stale
        // outlines behind.
        for (Polygon polygon : drawnAreas) {
            polygon.remove();
        }
        drawnAreas.clear();
        List<LocationInfo> areas = getVehicleList();
        if (map == null || areas == null) {
            return;
        }
        for (LocationInfo area : areas) {
            // Areas with an empty lat/lng list are skipped; getLatLngList is tested but
            // getGoogleTypLatLngList is what gets drawn.
            if (!CollectionUtils.isEmpty(area.getLatLngList())) {
                Polygon polygon = map.addPolygon(outline(area, 1f));
                polygon.setVisible(areasVisible);
                drawnAreas.add(polygon);
            }
        }
    }

    /**
     * Stored so outlines drawn later start in this state; the dim polygon is not affected.
     */
    public void setAreasVisible(boolean visible) {
        areasVisible = visible;
        for (Polygon polygon : drawnAreas) {
            polygon.setVisible(visible);
        }
        if (tripPolygon != null) {
            tripPolygon.setVisible(visible);
        }
    }

    public void setOutZoneDimmed(boolean dimmed) {
        outZoneDimmed = dimmed;
        // Turning dimming on always rebuilds the layer from the current polygons; turning it off
        // removes it.
        if (dimmed) {
            showDimPolygonWithRemoval();
        } else if (dimPolygon != null) {
            dimPolygon.remove();
            dimPolygon = null;
        }
    }

    /**
     * Replaces the dim layer: the whole world is shaded except the service areas.
     */
    public void showDimPolygonWithRemoval() {
        if (dimPolygon != null) {
            dimPolygon.remove();
            dimPolygon = null;
        }
        List<LocationInfo> areas = getVehicleList();
        if (map == null || areas == null) {
            return;
        }
        // The outer ring is the WorldBounds point list and each drawable area becomes a hole, so
        // only the unserved map is shaded, with no border.
        PolygonOptions options = new PolygonOptions().addAll(new WorldBounds()).fillColor(DIM_COLOR).strokeWidth(0f);
        for (LocationInfo area : areas) {
            if (!CollectionUtils.isEmpty(area.getLatLngList())) {
                options.addHole(area.getGoogleTypLatLngList());
            }
        }
        dimPolygon = map.addPolygon(options);
    }

    /**
     * Checks off the main thread whether the stop may be served, then focuses its area or dims
     * the unserved map.
     */
    public void showRouteToVan(LatLng destination, LocationPointType pointType, RideSupplier supplier, RideSupplier... suppliers) {
        // Returns at once; the task runs on the shared executor and its callback focuses the
        // destination's area when allowed, or turns dimming on otherwise; pointType is only
        // logged.
        ROUTE_CHECKS.execute(new RouteCheckTask(this, destination, supplier, suppliers, allowed -> {
            LOG.debug2("showRouteToVan: " + pointType + " allowed = " + allowed);
            if (allowed) {
                focusAreaAt(destination);
            } else {
                setOutZoneDimmed(true);
            }
        }));
    }

    public void onCameraChanged(CameraPosition position) {
        // Focuses only while no trip is set, so after a focus the camera can roam freely until
        // clearTrip or setAreaType(UNKNOWN) drops the trip; hidden areas and user gestures also
        // block it.
        if (!gestureInProgress && areasVisible && position != null && trip == null) {
            focusAreaAt(position.target);
        }
    }

    @Override
    public void onDown(float x, float y) {
        // Every start-of-input callback sets the flag; any of the three end callbacks below clears
        // it.
        gestureInProgress = true;
    }

    @Override
    public void onPan(float x, float y) {
        gestureInProgress = true;
    }

    @Override
    public void onZoom(double scale) {
        gestureInProgress = true;
    }

    @Override
    public void onScrolled() {
        gestureInProgress = true;
    }

    @Override
    public void onGestureEnd(boolean isZoom) {
        gestureInProgress = false;
    }

    @Override
    public void onTouchEnd() {
        gestureInProgress = false;
    }

    @Override
    public void onDoubleTap() {
        // A double tap counts as an ended gesture.
        gestureInProgress = false;
    }

    /**
     * The camera that shows all service areas on this screen, or null before they are known.
     */
    public CameraPosition getCameraPositionFor(Context context) {
        List<LocationInfo> areas = getVehicleList();
        // No camera for a null or empty list; otherwise every vertex of every drawable area is
        // added to one bounding box.
        if (CollectionUtils.isEmpty(areas)) {
            return null;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LocationInfo area : areas) {
            for (LatLng point : area.getGoogleTypLatLngList()) {
                bounds.include(point);
            }
        }
        LatLngBounds box = bounds.build();
        // The diagonal between the southwest and northeast corners, in meters, serves as the span,
        // so the zoom fits that diagonal to the screen width.
        double span = SphericalUtil.computeDistanceBetween(box.southwest, box.northeast);
        return new CameraPosition(box.getCenter(), zoomFor(context, box.getCenter(), span), 0f, 0f);
    }

    /**
     * Centers on the marker at a zoom that shows an area of the given size in meters; the current
     * bearing and tilt stay when the directional bias is kept.
     */
    public CameraUpdate buildCameraUpdate(Marker marker, boolean handleDirectionalBias, CameraPosition cameraPosition, double serviceAreaSize) {
        // serviceAreaSize is a span in meters passed to zoomFor; without the directional bias, or
        // with no current camera, bearing and tilt reset to 0.
        float zoom = zoomFor(activity, marker.getPosition(), serviceAreaSize);
        float bearing = handleDirectionalBias && cameraPosition != null ? cameraPosition.bearing : 0f;
        float tilt = handleDirectionalBias && cameraPosition != null ? cameraPosition.tilt : 0f;
        // CameraPosition takes tilt before bearing, which is why the arguments appear in that
        // order.
        return CameraUpdateFactory.newCameraPosition(new CameraPosition(marker.getPosition(), zoom, tilt, bearing));
    }

    /**
     * Web-mercator zoom at which the span fills the screen width (256 dp tiles).
     */
    private static float zoomFor(Context context, LatLng center, double spanMeters) {
        // A zero or negative span, such as a box of a single point, falls back to zoom 16.
        if (spanMeters <= 0) {
            return 16f;
        }
        float widthDp = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
        // Meters per dp at zoom 0 shrink with the cosine of the latitude. Example: at latitude 0
        // on a 400 dp wide screen with a 10000 m span, log2(156543 × 400 / 10000) = log2(6261.7) ≈
        // 12.6.
        double metersPerDpAtZoom0 = 156543.03392 * Math.cos(Math.toRadians(center.latitude));
        double zoom = Math.log(metersPerDpAtZoom0 * widthDp / spanMeters) / Math.log(2);
        // Clamped to 2..20, so a huge span gives 2 and a tiny one gives 20.
        return (float) Math.max(2, Math.min(20, zoom));
    }
}
