/*
 * Draws dotted walking polylines for the walk to the pickup and the walk from the dropoff.
 * drawPickupRoute and drawDropoffRoute clear the route when given null; otherwise a fresh
 * WalkingRoute decodes the first leg of the first route, measures it, and hands the model and
 * polyline to the RideSelectionCallback installed by setListeners. setListeners must run before
 * any draw, and before clearDropoffRoute. RouteOptions gate drawing by an enabled flag, a length
 * range in meters and the current ride status. LocationUpdateFilter reports only location changes
 * that move more than 50 m beyond the fix's accuracy.
 */
package via.rider.controllers.map;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tours.tpmr.R;

import via.rider.callbacks.RideSelectionCallback;
import via.rider.callbacks.VisibilityCallback;
import via.rider.config2.HeartBeatManager;
import via.rider.frontend.entity.route.Leg;
import via.rider.frontend.entity.route.Step;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.responses.RoutesStatusResponse;
import via.rider.model.TripRoute;
import via.rider.util.CollectionUtils;
import via.rider.util.ViaLogger;

/**
 * Draws the walking routes to the pickup and from the dropoff as dotted polylines.
 */
public class WalkingMapController extends BaseMapController {
    /**
     * Route models and polylines are held in pairs, and the clear methods and isRouteStale read
     * them together.
     */
    TripRoute pickupRoute;
    TripRoute dropoffRoute;
    Polyline pickupPolyline;
    Polyline dropoffPolyline;
    private RideSelectionCallback pickupSelectionCallback;
    private RideSelectionCallback dropoffSelectionCallback;
    VisibilityCallback visibilityCallback;

    WalkingMapController(Activity activity, GoogleMap map) {
        super(activity, map);
    }

    /**
     * Removes the dropoff polyline from the map when present, then always nulls both fields and
     * calls visibilityCallback.onHide; a null visibilityCallback throws here.
     */
    final void clearDropoffRoute() {
        if (dropoffPolyline != null) {
            LOG.debug2("Dropoff Walking Route Cleared");
            dropoffPolyline.remove();
        }

        dropoffPolyline = null;
        dropoffRoute = null;
        visibilityCallback.onHide();
    }

    /**
     * Unlike clearDropoffRoute, this clears without notifying the visibility callback.
     */
    final void clearPickupRoute() {
        if (pickupPolyline != null) {
            LOG.debug2("Pickup Walking Route Cleared");
            pickupPolyline.remove();
        }

        pickupPolyline = null;
        pickupRoute = null;
    }

    /**
     * Decides whether a walking route may be drawn: the ride status it belongs to, the accepted
     * route length in meters, and an on/off switch.
     */
    public interface RouteOptions {
        RideStatus getRideStatus();
        boolean isWithinRange(final double distance);
        boolean isEnabled();
    }

    /**
     * Drawn only while the ride is BOARDED and the walk is strictly longer than 30 m: 30 m is
     * skipped, 30.5 m is drawn. enabled carries the caller's visibility flag.
     */
    public static final class DropoffRouteOptions implements RouteOptions {
        private final boolean enabled;

        public DropoffRouteOptions(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public RideStatus getRideStatus() {
            return RideStatus.BOARDED;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean isWithinRange(final double distance) {
            return distance > 30d;
        }
    }

    /**
     * Drawn only while the ride is ACCEPTED and the walk is 10 to 1000 m inclusive: 9.9 m and
     * 1000.1 m are skipped, 10 m and 1000 m are drawn. Always enabled.
     */
    public static final class PickupRouteOptions implements RouteOptions {

        @Override
        public RideStatus getRideStatus() {
            return RideStatus.ACCEPTED;
        }

        @Override
        public boolean isWithinRange(final double distance) {
            return distance <= 1000d && distance >= 10d;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }
    }

    /**
     * Single-use drawer: each draw call builds a new instance, so routeLength belongs to one drawn
     * route.
     */
    public static abstract class WalkingRoute {

        protected static final ViaLogger LOG = ViaLogger.create(WalkingRoute.class);

        /**
         * A dot followed by a 16-pixel gap, shared as one fixed-size list by every instance.
         */
        private static final List<PatternItem> DOTTED_PATTERN = Arrays.asList(new Dot(), new Gap(16f));

        /**
         * Length in meters along the decoded points, 0 for an empty list; the analytics property
         * maps read it after drawRoute.
         */
        protected double routeLength;
        @NonNull
        protected final Context context;
        @NonNull
        private final GoogleMap map;
        @NonNull
        private final RouteOptions options;


        WalkingRoute(@NonNull Context context, @NonNull GoogleMap map, @NonNull RouteOptions options) {
            this.context = context;
            this.map = map;
            this.options = options;
        }

        /**
         * onCleared and onEnd always fire before the check, so a previously shown route is cleared
         * even when the new one is rejected. After that come the model, the polyline, onStart, and
         * finally onRouteDrawn.
         */
        void drawRoute(@NonNull TripRoute route, @NonNull RideSelectionCallback callback) {
            final List<LatLng> decodedRoutePoints = decodeRoutePoints(route.getRideState());
            routeLength = SphericalUtil.computeLength(decodedRoutePoints);

            LOG.debug2("Walking path: length = " + routeLength);
            callback.onCleared();
            callback.onEnd();

            // An empty point list measures 0 m, which both option ranges reject anyway; the
            // emptiness check keeps an empty polyline off the map even under other options.
            if (shouldDrawRoute(routeLength) && !decodedRoutePoints.isEmpty()) {
                callback.onModelSelected(route);
                callback.onPolylineSelected(createPolyline(context, map, decodedRoutePoints));
                callback.onStart();
                onRouteDrawn(route, decodedRoutePoints);
            } else {
                LOG.debug2("Clear walking path polyline");
            }
        }

        /**
         * The ride status is read from HeartBeatManager at draw time, so a route received for an
         * outdated status is not drawn.
         */
        private boolean shouldDrawRoute(final double routeLength) {
            return options.isEnabled()
                    && options.isWithinRange(routeLength)
                    && HeartBeatManager.getInstance().getCurrentRideStatus() == options.getRideStatus();
        }

        /**
         * Uses only the first route's first leg. A missing or empty level returns an empty list,
         * and steps with no encoded polyline are skipped. Points are concatenated in step order.
         */
        private static List<LatLng> decodeRoutePoints(RoutesStatusResponse route) {
            List<LatLng> decodedRoutePoints = new ArrayList<>();
            if (CollectionUtils.isEmpty(route.getRoutes())
                    || route.getRoutes().get(0) == null
                    || CollectionUtils.isEmpty(route.getRoutes().get(0).getLegs())
                    || route.getRoutes().get(0).getLegs().get(0) == null
                    || CollectionUtils.isEmpty(route.getRoutes().get(0).getLegs().get(0).getSteps())) {
                return decodedRoutePoints;
            }

            Leg leg = route.getRoutes().get(0).getLegs().get(0);
            for (Step step : leg.getSteps()) {
                if (step != null && step.getEncodedPolyline() != null && !TextUtils.isEmpty(step.getEncodedPolyline()))
                    decodedRoutePoints.addAll(PolyUtil.decode(step.getEncodedPolyline()));
            }

            return decodedRoutePoints;
        }

        /**
         * Adds the polyline to the map at once and visible, with color and width taken from app
         * resources.
         */
        private static Polyline createPolyline(Context context, GoogleMap map, List<LatLng> decodedRoutePoints) {
            return map.addPolyline(new PolylineOptions()
                    .pattern(DOTTED_PATTERN)
                    .addAll(decodedRoutePoints)
                    .visible(true)
                    .color(ContextCompat.getColor(context, R.color.proposal_main_text_color))
                    .width(context.getResources().getDimension(R.dimen.dotted_polyline_width)));
        }

        public abstract void onRouteDrawn(TripRoute route, List<LatLng> decodedRoute);

        public interface RouteDrawnCallback {
            void onDrawn();
        }
    }

    /**
     * Location filter: the first non-null location only becomes the reference point and is not
     * reported. Later locations are reported only when the move is significant, and only then does
     * the reference move. Null locations are ignored.
     */
    public abstract static class LocationUpdateFilter implements LocationListener {

        private static final ViaLogger LOG = ViaLogger.create(LocationUpdateFilter.class);
        private Location lastLocation;

        /**
         * Subtracts the new fix's accuracy radius before comparing: 70 m at 15 m accuracy gives 55
         * m, which is reported; 60 m at 15 m accuracy gives 45 m, which is not.
         */
        private boolean isSignificantMove(@NonNull Location newLocation) {
            double distance = SphericalUtil.computeDistanceBetween(toLatLng(newLocation), toLatLng(lastLocation));
            LOG.debug2("Walking map: location updates: distance = " + distance + "; accuracy = " + newLocation.getAccuracy());
            distance -= newLocation.getAccuracy();
            return distance >= 50d;
        }

        protected LatLng toLatLng(@NonNull Location loc) {
            return new LatLng(loc.getLatitude(), loc.getLongitude());
        }

        @Override
        public void onLocationChanged(Location location) {
            LOG.debug2("Walking map: location updates: onLocationChanged(" + location + ")");
            if (location != null) {
                if (lastLocation == null) { //init last location
                    lastLocation = location;
                } else if (isSignificantMove(location)) {
                    LOG.debug2("Walking map: update new location = " + location);
                    onSignificantLocation(location);
                    lastLocation = location;
                }
            }
        }

        public abstract void onSignificantLocation(Location location);
    }

    /**
     * Must run before drawing or clearing the dropoff route. Both selection listeners are bound to
     * this controller and share the same drawn callback.
     */
    void setListeners(WalkingRoute.RouteDrawnCallback callback, VisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;

        pickupSelectionCallback = new PickupRouteSelectionListener(this, callback);

        dropoffSelectionCallback = new DropoffRouteSelectionListener(this, callback);
    }

    /**
     * The host activity serves as the Context for colors and dimensions.
     */
    void drawPickupRoute(TripRoute route) {
        if (route == null) clearPickupRoute();
        else new PickupWalkingRoute(this, this.activity, this.map, new PickupRouteOptions()).drawRoute(route, pickupSelectionCallback);
    }

    /**
     * visibility becomes the dropoff option's enabled flag; false still fires onCleared and onEnd,
     * so any shown dropoff route is cleared without drawing a new one.
     */
    void drawDropoffRoute(TripRoute route, boolean visibility) {
        if (route == null) clearDropoffRoute();
        else new DropoffWalkingRoute(this, this.activity, this.map, new DropoffRouteOptions(visibility)).drawRoute(route, dropoffSelectionCallback);
    }

    /**
     * Origins are compared with LatLng equality, so any coordinate difference at all marks the
     * route stale.
     */
    public boolean isRouteStale(final LatLng geoDistanceOrigin) {
        // stale when no dropoff route is drawn or it starts from another origin
        return dropoffPolyline == null || dropoffRoute == null || !dropoffRoute.getOrigin().equals(geoDistanceOrigin);
    }
}
