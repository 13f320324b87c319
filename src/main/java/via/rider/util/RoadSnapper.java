/*
 * Snaps a vehicle location onto a route made of stop points and returns the stops still ahead.
 * snapToRoute finds the nearest segment, keeps a copy of the stops from that segment's start
 * onward, takes a point on the segment and stores the segment's bearing in it. getSnappedRoute
 * accepts the snap only when it is near the current location and, unless forced, has a similar
 * heading. It then replaces the first remaining stop with the snapped or current point and emits
 * the result through an Observable.
 */
package via.rider.util;

import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.ride.RoutePoint;
import via.rider.model.LocationPoint;

public class RoadSnapper {
    private static final ViaLogger logger = ViaLogger.create(RoadSnapper.class);

    private final LocationPoint currentLocation;
    private boolean snapped = false;
    private List<RoutePoint> originalStops;
    private List<RoutePoint> stops;
    private LocationPoint lastSnappedLocation;
    /**
     * Set from isFromPickup; when true, shouldSnap skips the heading check.
     */
    private boolean forceSnap;

    public RoadSnapper(LocationPoint lastLocation, boolean isFromPickup, List<RoutePoint> routeStopPoints) {
        originalStops = routeStopPoints;
        currentLocation = lastLocation;
        forceSnap = isFromPickup;
    }

    private LocationPoint snapToRoute(LocationPoint lastLocation) {
        LocationPoint snapped = null;
        if (null == originalStops)
            return null;


        if (originalStops.size() > 1) {
            // As used here, result[0] and result[1] are the segment's end points, and result[2],
            // which may be null, is the point taken as the snapped location.
            LatLng[] result = LocationUtils.findNearestSegment(lastLocation, originalStops);
            for (int i = 0; i < originalStops.size(); i++) {
                LatLng loc = originalStops.get(i).getGoogleLatLng();
                // Matching uses exact coordinate equality, so only a stop equal to the segment
                // start matches; with no match, stops stays unset.
                if (result[0].latitude == loc.latitude && result[0].longitude == loc.longitude) {
                    // Keeps the stops from the segment's start onward, copied so that replacing the
                    // first stop leaves the caller's list untouched.
                    stops = new ArrayList<>(originalStops.subList(i, originalStops.size()));
                    if (result[2] != null) {
                        snapped = new LocationPoint(result[2]);
                        float heading = LocationUtils.bearingBetween(result[0], result[1]);
                        // The segment's bearing goes into the accuracy field, which
                        // isHeadingSimilar later reads as degrees; a negative bearing is moved
                        // into 0 to 360, e.g. -90 becomes 270.
                        snapped.setAccuracy(heading < 0 ? heading + 360 : heading);
                    }
                    break;
                }
            }
        } else {
            // A single stop forms no segment, so no snapped point is produced and the whole list
            // is copied.
            stops = new ArrayList<>(originalStops);
        }
        return snapped;
    }

    public Observable<SnappedResult> getSnappedRoute() {

        LocationPoint snappedLocation = snapToRoute(currentLocation);
        if (null != snappedLocation) {
            snapped = shouldSnap(snappedLocation);
            lastSnappedLocation = snappedLocation;
        } else {
            if (null != lastSnappedLocation) {
                // With no new snap, the previously snapped point is checked again against the
                // current location and dropped if it no longer qualifies.
                snapped = shouldSnap(lastSnappedLocation);

                if (!snapped) {
                    lastSnappedLocation = null;
                }
                logger.debug2("mShouldSnapToRoad = " + (snapped ? "Snapped!" : "not..."));
            } else {
                snapped = false;
            }
        }

        // stops is null when originalStops is null or no stop matched the nearest segment.
        if (stops == null) {
            return Observable.error(new Throwable());
        }

        if (null != lastSnappedLocation) {
            // The first remaining stop takes the snapped location but keeps its stop id, so the
            // route starts from the snap.
            stops.set(0, new RoutePoint(new Coordinates(lastSnappedLocation.toLatLng()), stops.get(0).getStopPointId()));
        } else if (stops.size() == 1) {
            // Without a snap, a lone stop is moved to the current location instead.
            stops.set(0, new RoutePoint(new Coordinates(currentLocation.toLatLng()), stops.get(0).getStopPointId()));
        }
        // Emits at most one value per subscription, built from the stops field as it is at
        // subscribe time.
        return Observable.create((ObservableOnSubscribe<SnappedResult>) emitter -> {
            if (!emitter.isDisposed()) {
                if (stops != null && stops.size() > 0) {
                    emitter.onNext(new SnappedResult(lastSnappedLocation, stops));
                } else {
                    emitter.onError(new Throwable());
                }
            }
        });
    }

    private boolean isNearby(LocationPoint snapgeoPoint,
                             LocationPoint lastLocation) {
        if (null == snapgeoPoint)
            return false;

        double distance = LocationUtils.distanceBetween(new LatLng(lastLocation.toLatLng().latitude, lastLocation.toLatLng().longitude), snapgeoPoint.toLatLng());
        // The distance must be strictly under 30, in whatever units LocationUtils.distanceBetween
        // returns.
        return distance < 30;
    }

    private boolean shouldSnap(LocationPoint location) {
        boolean isNearby = isNearby(location, currentLocation);
        boolean headingIsSimilar = forceSnap || isHeadingSimilar(location, currentLocation);
        return isNearby && headingIsSimilar;
    }

    private boolean isHeadingSimilar(LocationPoint location, LocationPoint lastLocation) {
        double diff = Math.abs(location.getAccuracy() - lastLocation.getAccuracy());
        // A difference over 180 wraps around, e.g. headings 350 and 10 differ by 340, which
        // becomes 20 and passes the limit of 75.
        if (diff > 180) {
            diff = 360 - diff;
        }
        return diff <= 75;
    }

    public static class SnappedResult {
        private LocationPoint location;
        private List<RoutePoint> stops;

        SnappedResult(LocationPoint location, List<RoutePoint> stops) {
            this.location = location;
            this.stops = stops;
        }

        public List<RoutePoint> getStops() {
            return stops;
        }
    }
}
