/*
 * Draws the current ride's route on a Google map. Each ride-state update reaches onSuccess, and
 * when the route identifier or the ride status changes, fetchRoute requests the route, draws or
 * updates a single polyline and rebuilds the stop markers. Van positions, from onSuccess or
 * onVanLocationChanged, start a road-snapping projection on a background scheduler, and its result
 * replaces the polyline points and drops markers that are no longer on the line. The first stop
 * found within the server's notify distance of the van gets a bubble icon that fades in with a
 * pulse, and other stops show a dot.
 */
package via.rider.controllers.map;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.mparticle.MParticle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.callbacks.DoneCallback;
import via.rider.callbacks.SeatCallback;
import via.rider.components.map.BubbleView;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.CouldNotGetRiderCurrentRideRouteError;
import via.rider.frontend.entity.location.Location2;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RoutePoint;
import via.rider.frontend.entity.ride.StopPoint;
import via.rider.frontend.requests.NetworkRequest;
import via.rider.frontend.requests.Route;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.model.LocationPoint;
import via.rider.repository.CityRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AppConfig;
import via.rider.util.AppInfoProvider;
import via.rider.util.LocationUtils;
import via.rider.util.Optional;
import via.rider.util.RoadSnapper;
import via.rider.util.SupplierUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles drawing of the route on the map.
 */
public class RideVisualization extends BaseMapController implements SeatCallback {

    private final ViaLogger logger = ViaLogger.create(RideVisualization.class);

    private RideStateResponse rideState;

    /**
     * These are the raw points from the last route response. Stop markers, snapToRoute and the
     * projection input all read them rather than the projected ones.
     */
    private List<RoutePoint> routePoints; //This holds points as we got them from route
    /**
     * Holds the latest RoadSnapper result. It replaces the polyline's points but is otherwise only
     * logged.
     */
    private List<RoutePoint> projectedPoints = new ArrayList<>(); //These are points projected on road
    private LocationPoint vanLocation;
    /**
     * Radius for isNearVan, taken from the route response. It stays 0 until a route arrives, so
     * before then only a stop exactly at the van's position counts as near.
     */
    private int notifyDistance;
    /**
     * Identifier of the route last requested. Both reset and a
     * CouldNotGetRiderCurrentRideRouteError clear it, which makes the next update with an
     * identifier fetch again.
     */
    private String routeId;
    private Polyline routeLine;
    private DoneCallback listener;
    private boolean statusChanged;
    private CityRepository cityRepository;
    /**
     * Stops keyed by their exact map coordinate, so getMarkerIcon can find a marker's stop from
     * the marker position. A position with no stop, such as the route-end marker, gets a dot.
     */
    private Map<LatLng, StopPoint> stopsByPosition = new HashMap<>();
    /**
     * Subscription of the running projection. It is disposed by reset and when a new route
     * response arrives.
     */
    private Disposable routeRequest;
    /**
     * Status from the previous update, compared in onSuccess to detect a status change.
     */
    private RideStatus rideStatus;
    private Rect[] bubbleRects;
    /**
     * Marker currently carrying the bubble. While its position matches, refreshMarkerIcons does
     * not animate the bubble again.
     */
    private Marker bubbleMarker;
    /**
     * Position of the first stop found within notifyDistance of the van. It is cleared each time
     * the markers are rebuilt.
     */
    private LatLng closestStop;
    /**
     * Holds one marker per located stop plus one for the route's final point.
     */
    private List<Marker> markers = new ArrayList<>();//all task visualisations
    private Bitmap dotBitmap;

    /**
     * Calling reset here makes the point lists empty and routeId null, so the first response
     * carrying a route identifier triggers a fetch.
     */
    public RideVisualization(Activity activity, GoogleMap map) {
        super(activity, map);

        cityRepository = new CityRepository(activity);

        reset();

        dotBitmap = UiUtils.drawableToBitmap(activity, R.drawable.blue_dot);

    }

    /**
     * Creates the single route polyline from the raw route points. Points without coordinates are
     * dropped by toLatLngs.
     */
    private void drawRoutePolyline() {
        final PolylineOptions routeOptions = new PolylineOptions().
                addAll(toLatLngs(routePoints)).
                width(activity.getResources().getDimension(R.dimen.polyline_width)).
                color(ContextCompat.getColor(activity, R.color.ride_visualization_polyline));

        routeLine = map.addPolyline(routeOptions);

    }

    private void removeMarkers() {
        if (markers != null) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
    }

    /**
     * Called only from fetchRoute, and only for signed-in users.
     */
    private Long getCityId() {
        return getCityRepository().getCity().getCityId();
    }

    /**
     * Creates the repository lazily when none is set.
     */
    private CityRepository getCityRepository() {
        if (cityRepository == null)
            cityRepository = new CityRepository(activity);
        return cityRepository;
    }

    /**
     * Markers that are off the polyline are collected first and removed afterwards, so the list is
     * not changed while it is being indexed. The check uses straight (non-geodesic) segments with
     * PolyUtil's default tolerance.
     */
    private void removeMarkersOffRoute() {
        List<Marker> toRemove = new ArrayList<>();
        for (int i = 0; i < markers.size(); i++) {
            if (!(PolyUtil.isLocationOnPath(markers.get(i).getPosition(), routeLine.getPoints(), false)))
                toRemove.add(markers.get(i));
        }
        for (Marker marker : toRemove) {
            marker.remove();
            markers.remove(marker);
        }
    }

    /**
     * Re-renders every marker icon. If closestStop is unset, it takes the first marker near the
     * van, and that marker, or the one already carrying the bubble, gets the bubble icon while the
     * others get the dot.
     */
    private void refreshMarkerIcons() {
        if (markers != null) {
            for (Marker marker : markers) {
                if (closestStop==null && isNearVan(marker.getPosition())) {
                    closestStop = marker.getPosition();
                }
                boolean isClosest = marker.getPosition().equals(closestStop);
                boolean showingBubble = bubbleMarker != null && marker.getPosition().equals(bubbleMarker.getPosition());
                logger.info2(
                        "MARKER " + marker.getPosition().toString()
                                + " is " + (showingBubble ? "showing bubble" : " not showing bubble")
                                + " and it " + (isNearVan(marker.getPosition()) ? "should" : "shouldn't")
                );
                marker.setIcon(getMarkerIcon(marker.getPosition(), isClosest || showingBubble));
                // SDK_INT above 22 means API 23 or later. Older devices get the bubble icon
                // without the fade-in and the pulse.
                boolean newerApi = Build.VERSION.SDK_INT > 22;
                // The marker is hidden and recorded as bubbleMarker before the animation starts,
                // so the next refresh sees showingBubble and does not restart it.
                if (isClosest && !showingBubble && newerApi) {
                    marker.setAlpha(0);
                    bubbleMarker = marker;
                    animateBubble(marker);
                }
            }
        }
    }

    public void setListener(DoneCallback listener) {
        this.listener = listener;
    }

    /**
     * Removes the polyline and the markers, stops any running projection and empties both point
     * lists. Clearing routeId makes the next non-empty identifier count as new.
     */
    public void reset() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
        removeMarkers();
        if (routeRequest != null && !routeRequest.isDisposed())
            routeRequest.dispose();

        projectedPoints = new ArrayList<>();
        routePoints = new ArrayList<>();
        routeId = null;
    }

    @Override
    public void onError6(APIError error) {
    }

    public boolean hasRoute() {
        return !(routeLine == null);
    }

    /**
     * The route-end marker is counted too, so a single stop plus the route end already returns
     * true.
     */
    public boolean hasMultipleMarkers() {
        return (markers != null) && (markers.size() > 1);
    }

    /**
     * The phase is wfr while the status is ACCEPTED and in-ride otherwise. The shown flags read
     * the current points and stops, not the response itself.
     */
    private void logRouteImpression(boolean routePointsObtained) {
        Map<String, String> eventAttributes = new HashMap<>();

        if (rideState != null && rideState.getCurrentRideDetails() != null) {
            eventAttributes.put("ride_id", String.valueOf(rideState.getCurrentRideDetails().getRideId()));
            eventAttributes.put("rider_id", String.valueOf(rideState.getCurrentRideDetails().getRideInfo().getRiderId()));
        }
        eventAttributes.put("route_id", routeId);
        eventAttributes.put("is_route_shown", routePoints.size() > 0 ? "yes" : "no");
        eventAttributes.put("is_route_tasks_shown", stopsByPosition.size() > 0 ? "yes" : "no");
        eventAttributes.put("get_route_successful", !routePointsObtained ? "no" : "yes");
        eventAttributes.put("phase", RideStatus.ACCEPTED.equals(rideStatus) ? "wfr" : "in-ride");

        AnalyticsLogger.logEvent("route_refresh_impression", MParticle.EventType.Other, eventAttributes);
    }

    /**
     * An empty route identifier clears the map and calls the listener only when the status
     * changed. A different identifier, or a non-null status that differs from the last one,
     * triggers fetchRoute. For example, the same identifier with the status moving away from
     * ACCEPTED refetches the route, while the same identifier and status only refresh the icons.
     * rideStatus is assigned last, so every comparison here uses the previous status.
     */
    @Override
    public void onSuccess(final RideStateResponse response, boolean suppressErrorDialog) {
        rideState = response;
        String newRouteId = rideState.getRouteIdentifier();
        RideStatus newRideStatus = rideState.getCurrentRideDetails() != null ? rideState.getCurrentRideDetails().getRideStatus() : null;

        // The van location is replaced only when the response carries the van's coordinates.
        // Otherwise the last known location stays in place for isNearVan.
        if (SupplierUtils.getOrNull(() -> rideState.getCurrentRideDetails().getRideInfo().getVanInfo().getCurrentLocation().getLatlng()) != null) {
            vanLocation = SupplierUtils.getOrNull(() -> {
                return toVanLocation(rideState.getCurrentRideDetails().getRideInfo().getVanInfo().getCurrentLocation());
            });
        }

        if (TextUtils.isEmpty(newRouteId)) {
            reset();
            // Objects.equals also covers a null status on either side.
            if (listener != null && !Objects.equals(newRideStatus, rideStatus))
                listener.onDone();
        } else if (!TextUtils.equals(newRouteId, routeId) || newRideStatus != null && !newRideStatus.equals(rideStatus)) {
            statusChanged = newRideStatus != null && !newRideStatus.equals(rideStatus);
            fetchRoute(newRouteId);
            routeId = newRouteId;

        }

        if (!TextUtils.isEmpty(newRouteId)) {
            // Runs on every update that has a route, so a stop that has come within notifyDistance
            // can take the bubble while closestStop is unset.
            refreshMarkerIcons();
        }

        rideStatus = newRideStatus;

        logger.info2("RIDE VISUALIZATION ROUTE " + TextUtils.join(";", projectedPoints));
    }

    /**
     * Update the projection when van location changes
     */
    private void projectRoute(LocationPoint vanLocation) {
        //check if route was fetched before attempting projection
        if (!(routePoints.isEmpty())) {
            // Snapping runs on the computation scheduler and its result is applied on the main
            // thread, where the map objects are changed. The subscription is kept so that reset or
            // the next route response can dispose it.
            routeRequest = new RoadSnapper(vanLocation, false, routePoints)
                    .getSnappedRoute()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                                projectedPoints = result.getStops();

                                if (routeLine != null)
                                    routeLine.setPoints(toLatLngs(projectedPoints));

                                removeMarkersOffRoute();   //remove offsetted markers

                            },
                            e -> logger.error2("Projection for IRV failed", e));
        }
    }

    /**
     * Returns false without a van location. Otherwise the distance from
     * LocationUtils.distanceBetween is compared to notifyDistance, and a value equal to the limit
     * counts as near.
     */
    private boolean isNearVan(LatLng position) {
        if (vanLocation == null) {
            return false;
        }
        return LocationUtils.distanceBetween(vanLocation.toLatLng(), position) <= notifyDistance;
    }

    /**
     * Requests the new route from the server and handles call back
     */
    private void fetchRoute(String newRouteId) {
        // Without stored credentials no request is sent and only a warning is logged, so the
        // previous route stays drawn.
        CredentialsRepository credentialsRepository = new CredentialsRepository(activity);
        Optional<AccountSession> credentials = credentialsRepository.getCredentials();
        if (credentials.isPresent()) {

            // The city id is sent only for signed-in users and is null otherwise.
            NetworkRequest getRouteRequest = new Route(credentials.get(),
                    AppConfig.getInstance().isSignedIn()
                            ? getCityId()
                            : null,
                    newRouteId,
                    new AppInfoProvider(activity).buildRequestInfo(),
                    getRouteResponse -> {
                        // The projection of the old points is disposed before routePoints is
                        // replaced, so a late snapping result cannot overwrite the new route.
                        if (routeRequest != null)
                            routeRequest.dispose();
                        routePoints = getRouteResponse.getRoutePoints();
                        notifyDistance = getRouteResponse.getNotifyDistance();
                        // The polyline is only created once; later routes reach it through
                        // setPoints.
                        if (routeLine == null) {
                            drawRoutePolyline();
                        } else {
                            routeLine.setPoints(toLatLngs(routePoints));
                        }
                        // Projects at once when the van position is already known, instead of
                        // waiting for the next location update.
                        if (vanLocation != null) {
                            projectRoute(vanLocation);
                        }
                        statusChanged = statusChanged || (getRouteResponse.getStopPoints().size() != stopsByPosition.size());
                        placeStopMarkers(getRouteResponse.getRoutePoints(), getRouteResponse.getStopPoints());

                        if (listener != null) {
                            listener.onDone();
                        }

                        logRouteImpression(true);
                    },
                    error -> {
                        // The error is rethrown only to branch on its type. A missing current-ride
                        // route clears routeId so the same identifier is fetched again on the next
                        // update, and other API errors are printed.
                        try {
                            throw error;
                        } catch (CouldNotGetRiderCurrentRideRouteError e) {
                            routeId = null;
                        } catch (APIError e) {
                            e.printStackTrace();
                        }

                        logRouteImpression(false);

                        logger.error2("GetRouteRequest failed", error);
                    }
            );

            getRouteRequest.send();
        } else {
            logger.warn2("Get Route was called while user is not logged in");
        }
    }

    /**
     * Route points with a nonzero stop id give each stop its position, and a stop with no matching
     * route point gets no marker. For example, route points A (id 0), B (id 7) and C (id 0) with
     * stops 7 and 9 give markers at B and at the route end C, and stop 9 is skipped. The end
     * marker is added only when the route has more than one point.
     */
    private void placeStopMarkers(List<RoutePoint> routePoints, List<StopPoint> stopPoints) {
        List<LatLng> markerPoints = new ArrayList<>();
        Map<Long, LatLng> stopIdToPosition = new HashMap<>();
        //put all stops and their position in Map
        for (RoutePoint routePoint : routePoints) {
            if (routePoint.getStopPointId() != 0)
                stopIdToPosition.put(routePoint.getStopPointId(), routePoint.getGoogleLatLng());
        }
        closestStop = null;
        stopsByPosition = new HashMap<>();
        for (StopPoint stopPoint : stopPoints) {
            LatLng stopPosition = stopIdToPosition.get(stopPoint.getId());
            if (stopPosition != null) {
                // The first listed stop within range becomes closestStop, which is not necessarily
                // the nearest one.
                if (closestStop==null && isNearVan(stopPosition)) {
                    closestStop = stopPosition;
                }
                markerPoints.add(stopPosition);
                stopsByPosition.put(stopPosition, stopPoint);
            }
        }
        // A bubble on a stop other than the new closest one is dropped, so that stop is rebuilt as
        // a dot.
        if(bubbleMarker != null && closestStop != null && !bubbleMarker.getPosition().equals(closestStop)) {
            bubbleMarker = null;
        }
        if (routePoints.size() > 1)
            markerPoints.add(routePoints.get(routePoints.size()-1).getGoogleLatLng());
        // bubbleMarker can still refer to a removed marker. Only its position is compared below,
        // so the marker rebuilt at that spot gets the bubble icon without a new animation.
        removeMarkers();
        for (LatLng position : markerPoints) {
            boolean isBubble = bubbleMarker != null && position.equals(bubbleMarker.getPosition());
            Marker marker = map.addMarker(new MarkerOptions()
                    .icon(isBubble ?
                            getMarkerIcon(position, true) :
                            BitmapDescriptorFactory.fromBitmap(dotBitmap))
                    .anchor(0.5f, 0.5f)
                    .zIndex(-1f)
                    .position(position));
            markers.add(marker);
        }
        refreshMarkerIcons();
    }

    /**
     * For a known stop with isClosest set, a BubbleView is rendered to a bitmap. Every other case,
     * including positions with no stop, gets the dot.
     */
    private BitmapDescriptor getMarkerIcon(LatLng position, boolean isClosest) {
        StopPoint stopPoint = stopsByPosition.containsKey(position) ? stopsByPosition.get(position) : null;
        if (stopPoint != null && isClosest) {
            BubbleView bubbleView = new BubbleView(ViaRiderApplication.getInstance(), stopPoint, true);
            if (bubbleRects != null) {
                bubbleView.setBubbleRects(bubbleRects, map);
            }
            return BitmapDescriptorFactory.fromBitmap(bubbleView.getBitmap());
        } else {
            return BitmapDescriptorFactory.fromBitmap(dotBitmap);
        }
    }

    @Nullable
    private LocationPoint toVanLocation(Location2 location2) {
        LocationPoint vanPoint = new LocationPoint(LocationUtils.toLatLng(location2.getLatlng()));
        vanPoint.setAccuracy(location2.getBearing());
        return vanPoint;
    }

    /**
     * Skips route points whose coordinates are null, and an empty input gives an empty list.
     */
    private List<LatLng> toLatLngs(List<RoutePoint> routePoints) {
        List<LatLng> latLngs = new ArrayList<>();
        for (RoutePoint p : routePoints) {
            if (p.getLatLng() != null)
                latLngs.add(LocationUtils.toLatLng(p.getLatLng()));
        }
        return latLngs;
    }

    /**
     * When van location changes, project it onto GetRoute polyline and update visual representation
     *
     * @param locationPoint van location
     */
    public void onVanLocationChanged(LocationPoint locationPoint) {
        logger.debug2("CHECK_ZOOM_MODES, updateRouteOnVanLocationChange");
        vanLocation = locationPoint;
        // projectRoute itself skips the projection while no route points have been fetched.
        projectRoute(vanLocation);
    }

    /**
     * Returns the midpoint between the given map center and the last point of the route.
     *
     * @param mapCenter current map center
     * @return the midpoint, or mapCenter itself when there is no route
     */
    @NonNull
    public LatLng snapToRoute(@NonNull LatLng mapCenter) {
        // Uses the last point of the raw route. For example, when the route ends at point P, the
        // result is the midpoint of mapCenter and P.
        List<LatLng> pointsForMidpointCheck = toLatLngs(routePoints);
        if (pointsForMidpointCheck != null && pointsForMidpointCheck.size() > 0) {
            return LocationUtils.midpoint(mapCenter, pointsForMidpointCheck.get(pointsForMidpointCheck.size() - 1));
        }
        return mapCenter;
    }

    /**
     * Fades the bubble marker from alpha 0 to 1 over one second after a half-second delay. At the
     * same time, a separate pulse marker grows from the dot's size to 1.6 times that size over 1.5
     * seconds and is then removed.
     */
    private void animateBubble(Marker positionMarker) {

        ValueAnimator dropInAnimator = new ValueAnimator();
        dropInAnimator.addUpdateListener(valueAnimator ->
                positionMarker.setAlpha(valueAnimator.getAnimatedFraction()));
        dropInAnimator.setFloatValues(0, 1);
        dropInAnimator.setStartDelay(500);
        dropInAnimator.setDuration(1000);
        dropInAnimator.start();

        // The pulse marker shows the default marker icon until the first animation frame sets the
        // scaled dot.
        Marker pulseMarker = map.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(positionMarker.getPosition()));


        ValueAnimator pulseAnimator = createPulseAnimator(1, 1.6f, valueAnimator -> {
            float scaleFactor = (float) valueAnimator.getAnimatedValue();
            // For example, a 40 by 40 pixel dot is drawn at 64 by 64 on the frame where
            // scaleFactor reaches the end value of 1.6, and the marker is removed on that frame.
            int pulseWidth = (int) (dotBitmap.getWidth() * scaleFactor);
            int pulseHeight = (int) (dotBitmap.getHeight() * scaleFactor);
            pulseMarker.setIcon(BitmapDescriptorFactory
                    .fromBitmap(Bitmap.createScaledBitmap(dotBitmap, pulseWidth, pulseHeight, false)));
            if (scaleFactor == 1.6f) {
                pulseMarker.remove();
            }
        });
        pulseAnimator.start();
    }

    /**
     * Returns an animator that has not been started, so the caller must start it.
     */
    private ValueAnimator createPulseAnimator(float from, float to,
                                              ValueAnimator.AnimatorUpdateListener updateListener) {
        ValueAnimator pulseSizeAnimator = ValueAnimator.ofFloat(from, to);
        pulseSizeAnimator.setDuration(1500);
        pulseSizeAnimator.addUpdateListener(updateListener);
        return pulseSizeAnimator;
    }

    /**
     * Stores the rectangles and redraws every icon so that a shown bubble picks them up.
     */
    public void setBubbleRects(Rect[] calculateBubbleRects) {
        bubbleRects = calculateBubbleRects;
        refreshMarkerIcons();
    }
}
