/*
 * Coordinates one Google map for the ride and booking screens. It owns a camera controller and
 * five drawing or area helpers, and most public methods forward to one of them. Touch and gesture
 * callbacks go to the camera, proposal-drawing and service-area helpers, in that order. The class
 * itself keeps the shared state: the tracking flags, whether the user moved the map while waiting
 * for or riding in a vehicle, and whether the shown address lags behind the camera. The
 * location-button methods ask AppConfig for a location asynchronously, then set visibility,
 * pulsing and framing from the camera target, the marker positions and the stored ride id.
 */
package via.rider.controllers.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;
import com.mparticle.MParticle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.MapActivity;
import via.rider.activities.walking.WalkingRouteHolder;
import via.rider.components.CurrentLocationButton;
import via.rider.components.InRideLocationButton;
import via.rider.controllers.BookingButtonsController;
import via.rider.controllers.ExpenseCodePresenter;
import via.rider.controllers.ProposalsPresenter;
import via.rider.dialogs.PoiSelectionDialog;
import via.rider.eventbus.event.DualFlagEvent;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.frontend.responses.ServicePolygons;
import via.rider.address.view.ActionListener;
import via.rider.address.view.CameraListener;
import via.rider.interfaces.LocationPointType;
import via.rider.address.view.TouchListener;
import via.rider.callbacks.MapCallback;
import via.rider.callbacks.RouteCallback;
import via.rider.model.CarLocationSource;
import via.rider.model.LocationType;
import via.rider.model.PickupDropoffType;
import via.rider.model.SavedPlaceType;
import via.rider.model.LocationPoint;
import via.rider.model.TripRoute;
import via.rider.repository.RideRepository;
import via.rider.repository.ZoomTrackingRepository;
import via.rider.repository.entities.PoiEntity;
import via.rider.util.AppConfig;
import via.rider.util.DialogUtils;
import via.rider.util.LocationUtils;
import via.rider.util.Optional;
import via.rider.util.PermissionHelper;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements TouchListener so that raw touches and pan, zoom and tap gestures reach it. Implements
 * RouteCallback so that the proposal drawer can report a selected route; that report stops
 * tracking before it is passed on to vanListener.
 */
public class MapController extends BaseMapController implements TouchListener, RouteCallback {

    /**
     * Set only through setCurrentLocationButton. onCenterButtonClick,
     * showWaitForRideInitialLocation and both wait-for-ride framing methods use it without a null
     * check, so it must be set before any of them runs.
     */
    private CurrentLocationButton currentLocationButton;
    /**
     * Its button type decides how showVanInRideOnMap frames the van. checkMapMovedInRideMode
     * toggles that type on the first touch after the map was left to follow the van.
     */
    InRideLocationButton inRideLocationButton;

    /**
     * Source of the current ride id. A present id switches the center-button analytics to the
     * waiting state and enables the wait-for-ride moved check.
     */
    private RideRepository rideRepository;

    /**
     * Optional. When set, trackZoomClick adds whether a route and multiple task markers are shown.
     */
    private RideVisualization routeState;

    Location lastLocation;

    /**
     * Handles camera moves, camera listeners, the last known location and the bottom camera
     * offset. The start-position, lock and camera-target queries read from it.
     */
    MapCameraController mapDelegate;
    /**
     * Proposal drawer for the pickup, dropoff, origin, destination, van, favorite, stop and route
     * markers. Most marker getters and reset methods forward here.
     */
    private ProposalMapDrawer vanController;
    /**
     * Service-area helper holding the polygons, vehicle zones and trip area. Its
     * isInsideServiceArea is passed as a predicate to the POI and favorite updates.
     */
    private ServiceAreaMapper tripController;
    /**
     * Used only for the proposal-mode marker setups and overlay clearing. Each of its marker calls
     * also receives vanController.
     */
    private ProposalMapController pickupController;

    /**
     * POI helper. A non-null POI entity at a point is what makes isInsideZone and hasPoi return
     * true.
     */
    private PoiMarkerController zoneController;

    /**
     * Walking-route helper, reached through getMapItemController and the drawing and listener
     * forwards near the end of the class.
     */
    private WalkingMapController mapItemController;

    /**
     * Set by startVanTracking2 and startLocationTracking respectively. stopLocationTracking2
     * clears both, so starting either kind of tracking ends the other.
     */
    private boolean vanTracking;
    private boolean locationTracking;

    /**
     * Outer route listener that onRouteSelected forwards to. setVanListener also gives it straight
     * to vanController, whereas startVanTracking2 makes this controller the drawer's callback
     * again.
     */
    private RouteCallback vanListener;
    /**
     * Records which framing, LOCATION or CAR, the location button last applied.
     */
    private ZoomTrackingRepository zoomTrackingRepository;

    /**
     * Camera target captured on ACTION_DOWN. On ACTION_UP, onTouch compares it with the new target
     * to tell a drag from a tap.
     */
    private LatLng tapDownTarget = null;

    PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * True once the user touches the map while the in-ride button is visible. While it is true,
     * showVanInRideOnMap does nothing. resetRideMode clears it, and so does a touch while the
     * button is GONE.
     */
    boolean inRideMapMoved = false;
    /**
     * Same role for the waiting-for-ride phase. While it is true, showVanInWaitForRideOnMap leaves
     * the camera alone. Center-button clicks and resetRideMode clear it.
     */
    private boolean waitForRideMapMoved = false;
    /**
     * Set when the user moves the map, so the shown address no longer matches the camera target;
     * cleared by a programmatic move.
     */
    private boolean addressPending = false;
    /**
     * Starts true, so the first setEnabled(false) is the first call that dims the map outside the
     * areas.
     */
    private boolean enabled = true;

    /**
     * Constructor
     *
     * @param activity instance of activity
     * @param map      instance of map
     */
    public MapController(Activity activity, GoogleMap map, MapCallback mapCallback) {
        // The base class keeps the activity and map. Every helper below is built with that same
        // pair.
        super(activity, map);

        // Top padding of the marker-padding dimension shrinks the map's usable area, which shifts
        // where centering and fitted bounds land.
        map.setPadding(0, getAppResources().getDimensionPixelOffset(R.dimen.map_marker_padding_top), 0, 0);
        map.setIndoorEnabled(false);
        LOG.debug2("BOOK_FLOW, enableGestures 5");
        // Screen-reader state is read only inside this call, so a later change needs
        // configureGestures to run again.
        configureGestures();
        // The drawing controllers all share the same map instance; setMap must forward a
        // replacement map to each of them.
        mapDelegate = new MapCameraController(activity, map, mapCallback);
        // the camera has settled after the gesture and its address was asked for: no longer pending
        // (a refresh of the map in between leaves it pending)
        mapDelegate.addCameraListener(new CameraListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
            }

            @Override
            public void onCameraIdle() {
                addressPending = false;
            }
        });
        // This controller is the drawer's initial route callback, so route selections arrive at
        // onRouteSelected until setVanListener replaces it.
        vanController = new ProposalMapDrawer(activity, map, this);
        tripController = new ServiceAreaMapper(activity, map);
        pickupController = new ProposalMapController(activity, map);
        zoneController = new PoiMarkerController(activity, map);
        mapItemController = new WalkingMapController(activity, map);
        zoomTrackingRepository = new ZoomTrackingRepository(activity);
        rideRepository = new RideRepository(activity);
    }

    /**
     * Runs on every touch-down. The first touch while the in-ride button is visible marks the map
     * as moved and toggles the button type. Further touches change nothing until the flag is
     * cleared. A GONE button clears the flag; an INVISIBLE button neither sets nor clears it.
     */
    private void checkMapMovedInRideMode() {
        ImageView inRideLocationButton = this.inRideLocationButton;
        if (inRideLocationButton != null && inRideLocationButton.getVisibility() == View.VISIBLE && !inRideMapMoved) {
            LOG.debug2("IN_RIDE, checkMapMovedInRideMode, change button type");
            inRideMapMoved = true;
            // Toggle rule: CAR_DROPOFF becomes CURRENT_CAR_LOCATION, and any other type becomes
            // CAR_DROPOFF.
            CarLocationSource markerType = this.inRideLocationButton.getButtonType() == CarLocationSource.CAR_DROPOFF ? CarLocationSource.CURRENT_CAR_LOCATION : CarLocationSource.CAR_DROPOFF;
            this.inRideLocationButton.setButtonType(markerType);
        } else if (this.inRideLocationButton != null && this.inRideLocationButton.getVisibility() == View.GONE) {
            inRideMapMoved = false;
        }
    }

    /**
     * Acts only while a ride id is present. Like the in-ride check, the first touch with the
     * location button visible sets the moved flag, and a GONE button clears it. Unlike the in-ride
     * check, the button type is left unchanged here.
     */
    private void checkMapMovedInWaitForRideMode() {
        if(rideRepository.getRideId() != null && rideRepository.getRideId().isPresent()) {
            if (currentLocationButton != null && currentLocationButton.getVisibility() == View.VISIBLE &&
                    !waitForRideMapMoved) {
                LOG.debug2("TRACKING_WAIT_FOR_RIDE, checkMapMovedInWaitForRideMode = true");
                waitForRideMapMoved = true;
            } else if (currentLocationButton != null && currentLocationButton.getVisibility() == View.GONE) {
                LOG.debug2("TRACKING_WAIT_FOR_RIDE, checkMapMovedInWaitForRideMode = false");
                waitForRideMapMoved = false;
            }
        }
    }

    /**
     * True only when the pickup, destination and van markers all exist in the drawer.
     */
    final boolean hasAllMarkers() {
        return getPickupMarker() != null && getDestinationMarker() != null && getVanMarker() != null;
    }

    /**
     * Flips the button so it offers CAR next, and records LOCATION as the zoom mode. If the pickup
     * is far from the rider, or device location is off, tracking stops and the camera animates to
     * the pickup alone. Otherwise a location request frames the rider and the pickup and starts
     * following the rider. With no pickup, it centers on the rider.
     */
    private void showPickupAndCurrentLocationInWaitForRide() {
        currentLocationButton.setButtonType(LocationType.CAR);
        zoomTrackingRepository.setZoomMode(LocationType.LOCATION.name());
        Marker pickup = getPickupMarker();
        // A null pickup skips this branch and goes to the location request below.
        if (pickup != null && (mapDelegate.isFarFromCurrentLocation(pickup.getPosition()) || !LocationUtils.isLocationEnabled(activity))) {
            LOG.debug2("TRACKING_WAIT_FOR_RIDE: showPickupAndCurrentLocationInWaitForRide (location far)");
            stopLocationTracking2();
            animateCameraTo(pickup.getPosition());
        } else {
            // The callback arrives later and uses the pickup captured above. With a pickup,
            // showMyLocationAndPickup runs even when the location is null. Without a pickup and
            // without a location, nothing moves.
            AppConfig.getInstance().requestLocation((AppConfig.LocationConsumer) location -> {
                LOG.debug2("TRACKING_WAIT_FOR_RIDE: showPickupAndCurrentLocationInWaitForRide show rider + pickup, currentLoc = " + location + ", pu = " + getPickupMarker());
                if (pickup != null && pickup.getPosition() != null) {
                    mapDelegate.showMyLocationAndPickup( pickup.getPosition(), location, null, getPickupPadding());
                    startLocationTracking();
                } else if (location != null) {
                    centerOnLocation(location);
                }
            });
        }
    }

    /**
     * Stopping location tracking first also clears vanTracking, which is why the flag is set
     * afterwards. Registering this controller as the drawer's callback replaces any listener given
     * through setVanListener.
     */
    private void startVanTracking2() {
        LOG.debug2("LOC_TRACKING: startVanTracking() 4");
        stopLocationTracking2();
        vanTracking = true;
        LOG.debug2("LOC_TRACKING: startVanTracking()");
        vanController.setRouteCallback(this);
    }

    public Marker getPickupMarker() {
        return vanController.getPickupMarker();
    }

    /**
     * Pickup marker height in pixels, used as extra padding when bounds are fitted. Returns 0 when
     * there is no drawer.
     */
    public int getPickupPadding() {
        return vanController != null ? vanController.getPickupHeight() : 0;
    }

    @Nullable
    public List<LocationInfo> getVehicleList() {
        return tripController.getVehicleList();
    }

    public Marker getVanMarker() {
        return vanController.getVanMarker();
    }

    /**
     * Half the van marker height, and getVanPaddingBottom gives the other half. For example, a 60
     * px icon gives 30 px top and 30 px bottom.
     */
    public int getVanPaddingTop() {
        return vanController != null ? vanController.getVanHeight() / 2 : 0;
    }

    public int getVanPaddingBottom() {
        return vanController != null ? vanController.getVanHeight() / 2 : 0;
    }

    /**
     * Get current camera coordinates
     *
     * @return currently visible region
     */
    public LatLngBounds getVisibleBounds() {
        try {
            return map.getProjection().getVisibleRegion().latLngBounds;
        } catch (IllegalArgumentException e) {
            // The exception from reading the projection is caught here. The fallback bounds hold
            // only the point 0,0, so contains() is false for any other point, and the
            // location-button methods then start pulsing.
            return LatLngBounds.builder().include(new LatLng(0, 0)).build();
        }
    }

    public WalkingMapController getMapItemController() {
        return mapItemController;
    }

    /**
     * Passes the service-area test as a predicate, so the drawer can decide each favorite's
     * visibility by whether it lies inside a service area.
     */
    public void refreshVanMarkers() {
        vanController.updateFavoriteVisibility(tripController::isInsideServiceArea);
    }

    /**
     * Dropping the pickup pin also resets the camera bottom offset to 0, as resetVanView and
     * resetRouteView do.
     */
    public void resetPickupView() {
        vanController.removePickupMarker();
        setCameraOffset(0);
    }

    public void hideVanMarker() {
        vanController.hideVanMarker();
    }

    public void resetVanView() {
        vanController.clearAllVanMarkers();
        setCameraOffset(0);
    }

    public void resetRouteView() {
        vanController.resetRouteView();
        setCameraOffset(0);
    }

    /**
     * Hides zone area.
     */
    public void hideZone() {
        if (zoneController != null) {
            zoneController.setPoiMarkersShown(false);
        }
    }

    /**
     * Hides trip.
     */
    public void hideTrip() {
        if (tripController != null) {
            tripController.hideTrip();
        }
    }

    /**
     * Clear data about trip
     */
    public void clearTrip() {
        tripController.clearTrip();
    }

    /**
     * Check if center of screen is within given trip polygon.
     *
     * @return true if inside trip
     */
    public boolean isCameraInsideTrip() {
        LatLng cameraTarget = getCameraTarget();
        return tripController.isInsideTrip(cameraTarget);
    }

    public boolean isCameraInServiceArea() {
        return tripController.isCameraInServiceArea();
    }

    /**
     * Check if trip is set.
     */
    public boolean hasTrip() {
        return tripController.hasTrip();
    }

    /**
     * center PU + van or current location
     */
    public void onCenterButtonClick() {
        // The button type names the framing this click applies. LOCATION frames the rider and
        // pickup, and the type then becomes CAR. Any other type frames the van and pickup, and the
        // type returns to LOCATION.
        if (currentLocationButton.getButtonType().equals(LocationType.LOCATION)) { // center rider + PU
            LOG.debug2("TRACKING_WAIT_FOR_RIDE, Click: Center on PU + Current Location");

            // After the rider framing, the button stays visible only if a van marker exists,
            // because only then is there a van framing to offer next.
            if (getVanMarker() != null) {
                currentLocationButton.setVisibility(View.VISIBLE);
                currentLocationButton.stopPulsing();
            } else {
                currentLocationButton.setVisibility(View.GONE);
                currentLocationButton.stopPulsing();
            }

            // Analytics screen label. It is set_do by default and set_pu while a pickup is being
            // chosen; wfr overrides both whenever a ride id exists.
            String rideState = "set_do";

            if (((MapActivity)activity).getPickupDropoffType() == PickupDropoffType.PICKUP) {
                rideState = "set_pu";
            }

            if (rideRepository.getRideId().isPresent()) {
                rideState = "wfr";
            }

            trackZoomClick("mylocation", rideState);
            // Clears the moved flag, so automatic wait-for-ride framing is no longer blocked by
            // earlier touches.
            waitForRideMapMoved = false;
            showPickupAndCurrentLocationInWaitForRide();

        } else if (mapDelegate != null) {
            LOG.debug2("TRACKING_WAIT_FOR_RIDE, Click: Center on PU + Van");
            // center van + PU
            waitForRideMapMoved = false;
            // True when a pickup exists close to the rider. It is passed as the append argument,
            // which showPickupAndVanInWaitForRide logs as includeCurrentLocation.
            boolean isCameraUnderPickup = getPickupMarker() != null &&
                    !mapDelegate.isFarFromCurrentLocation(getPickupMarker().getPosition());
            trackZoomClick("carlocation", "wfr");
            showPickupAndVanInWaitForRide(isCameraUnderPickup, null);
        }
    }

    public void resetCurrentLocationButton() {
        if (currentLocationButton != null) {
            currentLocationButton.stopPulsing();
        }
    }

    public void resetStopMarkers() {
        vanController.resetStopMarkers();
    }

    public void hideStopMarkers() {
        vanController.hideStopMarkers();
    }

    public void clearRouteMarkers() {
        vanController.clearRouteMarkers();
    }

    public void resetWaypoints() {
        vanController.resetWaypoints();
    }

    public void hideWaypoints() {
        vanController.hideWaypoints();
    }

    public void hideRoute() {
        vanController.hideRoute();
    }

    public void resetRoute() {
        vanController.resetRoute();
    }

    /**
     * Clearing both moved flags re-enables automatic van framing in both ride phases.
     */
    public void resetRideMode() {
        LOG.debug2("TRACKING_WAIT_FOR_RIDE, resetRideMode");
        waitForRideMapMoved = false;
        inRideMapMoved = false;
    }

    public void resetTrip() {
        tripController.resetTrip();
    }

    public void resetDrawing() {
        vanController.resetDrawing();
    }

    /**
     * Scroll, double-tap, touch-end, down, pan, zoom and gesture-end events all go to the camera,
     * drawer and area helpers, in this order. The POI and walking helpers receive none of them.
     */
    @Override
    public void onScrolled() {
        LOG.debug2("IN_RIDE_SCROLL, onScrolled()");
        mapDelegate.onScrolled();
        vanController.onScrolled();
        tripController.onScrolled();
    }

    public void hideVanRoute() {
        vanController.hideVanRoute();
    }

    /**
     * Null-safe form of hasPoi: a missing zone controller gives false.
     */
    public boolean isInsideZone(LatLng latLng) {
        return zoneController != null && zoneController.getPoiEntity(latLng) != null;
    }

    public void clearPolyline() {
        vanController.clearPolyline();
    }

    protected void showLocationSettingsDialog() {
        DialogUtils.showTwoButtonAlert(activity, getAppResources().getString(R.string.please_enable_location),
                getAppResources().getString(R.string.open_location_settings), new LocationSettingsClickListener(this),
                getAppResources().getString(R.string.cancel), null, false);
    }

    public void hideBubble() {
        vanController.hideBubble();
    }

    public void resetBubble() {
        vanController.resetBubble();
    }

    public void showZone() {
        if (zoneController != null) {
            zoneController.setPoiMarkersShown(true);
        }
    }

    public void moveCameraTo(@NonNull LatLng position) {
        mapDelegate.moveCameraToStartPosition2(position);
    }

    /**
     * Moves the camera to the target, at the given zoom when it is positive, else at the current
     * one; a given address goes with the camera state so it is not looked up again.
     */
    public void moveCamera(@NonNull LatLng target, @Nullable String address, boolean animate, int zoom, @Nullable ActionListener listener) {
        addressPending = false;
        if (animate) {
            mapDelegate.animateToLocation(target, address, zoom > 0, zoom, listener);
        } else if (map != null) {
            map.moveCamera(zoom > 0 ? CameraUpdateFactory.newLatLngZoom(target, zoom) : CameraUpdateFactory.newLatLng(target));
            // Without animation, the camera state is published with the given address and the
            // listener runs synchronously. With a null map nothing moves and the listener is never
            // called. For example, zoom 0 keeps the current zoom level.
            mapDelegate.publishCameraState(false, address);
            if (listener != null) {
                listener.onAction();
            }
        }
    }

    /**
     * Ready means the map is there and its center is in the service area.
     */
    public boolean isReady() {
        return map != null && isCameraInServiceArea();
    }

    /**
     * Camera moves count as address changes only once the start position is set.
     */
    public boolean isReadyForAddress() {
        return map != null && isStartPositionSet();
    }

    public boolean isAddressPending() {
        return addressPending;
    }

    /**
     * A disabled controller (center out of the service area) dims the map outside the areas.
     */
    public void setEnabled(boolean enabled) {
        // The comparison means repeated calls with the same value do not touch the overlay. The
        // argument is inverted for the overlay, so setEnabled(false) calls setOutZoneDimmed(true).
        if (this.enabled != enabled) {
            this.enabled = enabled;
            setOutZoneDimmed(!enabled);
        }
    }

    /**
     * Asks for the current location; a fix within the required accuracy (metres, 0 for any) becomes
     * the last location. removeExisting first stops the running location tracking.
     */
    public void requestLocation(boolean removeExisting, int requiredAccuracy, @Nullable ActionListener listener) {
        if (removeExisting) {
            stopLocationTracking2();
        }
        AppConfig.getInstance().requestLocation((AppConfig.LocationConsumer) location -> {
            // A requiredAccuracy of 0 or less accepts any fix. For example, with 50 a fix
            // reporting 80 m is not stored, yet the listener still runs, because it fires whether
            // or not a location was kept.
            if (location != null && (requiredAccuracy <= 0 || location.getAccuracy() <= requiredAccuracy)) {
                setLastLocation(location);
            }
            if (listener != null) {
                listener.onAction();
            }
        });
    }

    /**
     * Shows all areas.
     */
    public void showAllAreas() {
        if (tripController != null) {
            tripController.showAllAreas();
        }
    }

    /**
     * Check if the camera target is at least 30 meters away from the last known location.
     */
    public boolean isCameraAwayFromLocation() {
        // Great-circle distance in metres between the camera controller's last location and the
        // camera target. For example, a target 25 m away gives false.
        return SphericalUtil.computeDistanceBetween(LocationUtils.toLatLng(mapDelegate.getLastLocation()), mapDelegate.getCameraTarget()) >= 30.0;
    }

    public void showDimPolygonWithRemoval() {
        tripController.showDimPolygonWithRemoval();
    }

    /**
     * Hides the button when the rider is within 0.3 m of the camera target, and shows a GONE
     * button otherwise. Separately, it pulses when the rider is outside the visible region. Unlike
     * updateCurrentLocationButton, it ignores the van marker and the button type.
     */
    public void refreshCurrentLocationButton() {
        AppConfig.getInstance().requestLocation((AppConfig.LocationConsumer) location -> {
            if (currentLocationButton != null && map != null && location != null) {
                LatLng target = getCameraTarget();
                // A Location with an empty provider, built only so distanceTo can measure against
                // the camera target.
                Location cameraLocation = new Location("");
                cameraLocation.setLatitude(target.latitude);
                cameraLocation.setLongitude(target.longitude);
                if (location.distanceTo(cameraLocation) < 0.3f) {
                    currentLocationButton.setScaleX(1.0f);
                    currentLocationButton.setScaleY(1.0f);
                    currentLocationButton.setVisibility(View.GONE);
                    currentLocationButton.stopPulsing();
                } else if (currentLocationButton.getVisibility() == View.GONE) {
                    currentLocationButton.setVisibility(View.VISIBLE);
                }
                if (!getVisibleBounds().contains(new LatLng(location.getLatitude(), location.getLongitude()))) {
                    currentLocationButton.startPulsing();
                } else {
                    currentLocationButton.stopPulsing();
                }
            }
        });
    }

    /**
     * Automatic van and pickup framing. It runs only while the user has not moved the map, the
     * button offers LOCATION (the van framing is current) and both markers exist. It keeps the
     * camera's current offset and the pickup padding.
     */
    public void showVanInWaitForRideOnMap() {
        LOG.debug2("TRACKING_WAIT_FOR_RIDE, showVanInWaitForRideOnMap: mIsMapMovedInWaitForRideMode = " + waitForRideMapMoved);
        if (!waitForRideMapMoved && currentLocationButton != null &&
                currentLocationButton.getButtonType().equals(LocationType.LOCATION) &&
                getPickupMarker() != null && getVanMarker() != null) {
            boolean isCameraUnderPickup = !mapDelegate.isFarFromCurrentLocation(getPickupMarker().getPosition());
            mapDelegate.fitBoundsWithOptions(getVanMarker().getPosition(), getPickupMarker().getPosition(), isCameraUnderPickup,
                    mapDelegate.getCameraOffset(),
                    null,
                    false, getPickupPadding());
        }
    }

    /**
     * The drawer receives both the target and whether it lies inside a service area.
     */
    public void updateServiceAreaState(LatLng target) {
        vanController.updateServiceAreaState(target, isInsideServiceArea(target));
    }

    /**
     * Forces the button visible first. It then frames the van and pickup when both exist and the
     * pickup is far from the rider; otherwise it frames the rider and pickup.
     */
    public void showWaitForRideInitialLocation() {
        LOG.debug2("TRACKING_WAIT_FOR_RIDE: showWaitForRideInitialLocation");
        currentLocationButton.setVisibility(View.VISIBLE);

        if (getVanMarker() != null && getPickupMarker() != null &&
                mapDelegate.isFarFromCurrentLocation(getPickupMarker().getPosition()))
            showPickupAndVanInWaitForRide(false, null);
        else
            showPickupAndCurrentLocationInWaitForRide();
    }

    public void setOriginPosition(LatLng position) {
        vanController.setOriginMarker(position);
    }

    /**
     * Pins the booked ride's pickup, with the supplier's icon, and its drop-off; a null position
     * leaves that pin as it is.
     */
    public void setRideStops(@Nullable LatLng pickup, @Nullable LatLng dropoff, RideSupplier supplier) {
        if (pickup != null) {
            vanController.setPickupMarker(pickup, supplier, true);
        }
        if (dropoff != null) {
            vanController.setDropoffMarker(dropoff);
        }
    }

    /**
     * Stopping first leaves at most one my-location listener and one tracking flag active. With a
     * null map, the only effect is that both flags are cleared.
     */
    public void startLocationTracking() {
        LOG.debug2("LOC_TRACKING: stopLocationTracking() 5");
        stopLocationTracking2();
        if (map != null) {
            LOG.debug2("LOC_TRACKING: startCurrentLocationTracking()");
            locationTracking = true;
            map.setOnMyLocationChangeListener(new MyLocationChangeListener(this));
        }
    }

    public void setDestinationPosition(LatLng position) {
        vanController.setDestinationMarker(position, true);
    }

    /**
     * Clears both flags even when the map is null. Removing the my-location listener ends rider
     * following.
     */
    public void stopLocationTracking2() {
        vanTracking = false;
        locationTracking = false;
        if (map != null) {
            map.setOnMyLocationChangeListener(null);
        }
    }

    public void disableGestures() {
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(false);
        } else {
            LOG.debug2("BOOK_FLOW, googleMap == null");
        }
    }

    public void focusServiceArea() {
        tripController.focusAreaAt(getVanPosition().getPosition());
    }

    public void configureGestures() {
        if (map != null) {
            boolean isScreenReaderEnabled = ((AccessibilityManager) ViaRiderApplication.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE)).isTouchExplorationEnabled();
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setCompassEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            // Switching every gesture off leaves rotate and tilt off. Zoom and scroll are then
            // re-enabled only when touch exploration is off, so with a screen reader running the
            // map takes no gestures at all.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(!isScreenReaderEnabled);
            uiSettings.setScrollGesturesEnabled(!isScreenReaderEnabled);
            uiSettings.setMapToolbarEnabled(false);
        } else {
            LOG.debug2("BOOK_FLOW, mGoogleMap == null");
        }
    }

    /**
     * Check if given position was already set or not
     *
     * @return true if position was set
     */
    public boolean isStartPositionSet() {
        return mapDelegate.isStartPositionSet();
    }

    /**
     * Get current zoom level
     *
     * @return zoom level
     */
    public float getZoom() {
        if (map != null) {
            return map.getCameraPosition().zoom;
        } else {
            return 17f;
        }
    }

    /**
     * Get current camera lock state
     *
     * @return true if camera is locked
     */
    public boolean isCameraLocked() {
        return mapDelegate.isCameraLocked();
    }

    /**
     * Get origin marker instance
     *
     * @return origin marker
     */
    public Marker getOriginMarker() {
        return vanController.getOriginMarker();
    }

    /**
     * Get destination marker instance
     *
     * @return destination marker
     */
    public Marker getDestinationMarker() {
        return vanController.getDestinationMarker();
    }

    /**
     * Half the van marker width, mirrored by getRightPadding, just as the height-based paddings
     * split the icon height.
     */
    public int getLeftPadding() {
        return vanController != null ? vanController.getVanWidth() / 2 : 0;
    }

    public int getRightPadding() {
        return vanController != null ? vanController.getVanWidth() / 2 : 0;
    }

    @Nullable
    public String getTripLabel() {
        return tripController.getTripLabel();
    }

    /**
     * Returns the same marker as getVanMarker. focusServiceArea and moveCameraToCity read its
     * position directly, so a van marker must exist when they run.
     */
    public Marker getVanPosition() {
        return vanController.getVanMarker();
    }

    /**
     * Runs on the main thread after the location request in onButtonTypeChanged. A GONE button,
     * with a van present and location services off, switches to CAR. A CAR button is always shown
     * and never pulses. Otherwise the button hides when the rider is within 0.3 m of the camera
     * target and no van exists, and pulses when the rider is off screen, except on the DROPOFF
     * screen.
     */
    private void updateCurrentLocationButton(BookingButtonsController.ButtonType type, Optional<Location> currLocation) {

        if (currentLocationButton != null) {
            if (currentLocationButton.getVisibility() == View.GONE &&
                    getVanMarker() != null && !LocationUtils.isLocationEnabled(ViaRiderApplication.getInstance())) {
                currentLocationButton.setButtonType(LocationType.CAR);
            }

            if (currentLocationButton.getButtonType().equals(LocationType.CAR)) {
                currentLocationButton.stopPulsing();
                currentLocationButton.setVisibility(View.VISIBLE);
                return;
            }

            if (map == null) {
                return;
            }

            // check distance between current location and center button location
            LatLng target = getCameraTarget();
            Location cameraLocation = new Location("");
            cameraLocation.setLatitude(target.latitude);
            cameraLocation.setLongitude(target.longitude);

            // The default equals the threshold, so an absent location never counts as centred. For
            // example, with no fix a GONE button becomes visible.
            float distance = 0.3f;
            if (currLocation.isPresent()) {
                distance = currLocation.get().distanceTo(cameraLocation);
            }

            LOG.debug2("CHECK_CURRENT_LOCATION, currLocation = " + currLocation + ", cameraTarget = " + target + ", distance = " + distance);
            // A van on the map keeps the button shown even when the camera sits on the rider.
            if (distance < 0.3f && getVanMarker() == null) {
                currentLocationButton.setScaleX(1.0f);
                currentLocationButton.setScaleY(1.0f);
                currentLocationButton.setVisibility(View.GONE);
                currentLocationButton.stopPulsing();
            } else if (currentLocationButton.getVisibility() == View.GONE) {
                currentLocationButton.setVisibility(View.VISIBLE);
            }
            LatLngBounds visibleBounds = getVisibleBounds();
            // With no location the button stops pulsing, because there is no point to test against
            // the visible bounds.
            if (currLocation.isPresent() && type != BookingButtonsController.ButtonType.DROPOFF &&
                    !visibleBounds.contains(new LatLng(currLocation.get().getLatitude(), currLocation.get().getLongitude()))) {
                currentLocationButton.startPulsing();
            } else {
                currentLocationButton.stopPulsing();
            }
        }
    }

    @Override
    public void onDoubleTap() {
        LOG.debug2("IN_RIDE_SCROLL, onDoubleTap()");
        mapDelegate.onDoubleTap();
        vanController.onDoubleTap();
        tripController.onDoubleTap();
    }

    @Override
    public void onTouchEnd() {
        mapDelegate.onTouchEnd();
        vanController.onTouchEnd();
        tripController.onTouchEnd();
    }

    /**
     * Single-argument zone test, unlike isInVehicleZone, which passes a fixed list of five
     * suppliers.
     */
    public boolean isInVanZone(LatLng position) {
        return tripController.isInVehicleZone(position);
    }

    public void showLocation(@NonNull final LatLng position) {
        mapDelegate.showCenteredAt(position);
    }

    /**
     * Removes every drawer marker and stops both kinds of tracking.
     */
    public void clearAll() {
        vanController.removeAllMarkers();
        LOG.debug2("LOC_TRACKING: stopLocationTracking() 1");
        stopLocationTracking2();
    }

    public void clearVanMarkers() {
        vanController.clearAllVanMarkers();
    }

    public void clearMapOverlays() {
        pickupController.clearMapOverlays();
    }

    public void setRouteState(RideVisualization routeState) {
        this.routeState = routeState;
    }

    /**
     * Passes null, false, 0 and null for the remaining arguments, the same call moveCamera makes
     * for an animated move with zoom 0.
     */
    public void animateCameraTo(@NonNull LatLng position) {
        mapDelegate.animateToLocation(position, null, false, 0, null);
    }

    /**
     * Stored for onRouteSelected and also given to the drawer, replacing this controller as its
     * callback until startVanTracking2 registers this controller again.
     */
    public void setVanListener(RouteCallback listener) {
        this.vanListener = listener;
        if (vanController != null) {
            vanController.setRouteCallback(listener);
        }
    }

    /**
     * Lint's missing-permission check is suppressed here; the RequiresPermission annotation puts
     * the location-permission requirement on callers.
     */
    @SuppressLint("MissingPermission")
    @RequiresPermission(anyOf = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
    public void setLocationDotVisible(boolean visible) {
        LOG.debug2("Change my location dot visibility = " + visible);
        if (map != null) {
            map.setMyLocationEnabled(visible);
        }
    }

    public boolean hasPoi(LatLng latLng) {
        return zoneController.getPoiEntity(latLng) != null;
    }

    public boolean isInsideServiceArea(LatLng latLng) {
        return tripController.isInsideServiceArea(latLng);
    }

    public void setOutZoneDimmed(boolean isShown) {
        tripController.setOutZoneDimmed(isShown);
    }

    @Override
    public void setMap(@NonNull GoogleMap googleMap) {
        // The base class is updated first. The two repositories hold no map and are not updated.
        super.setMap(googleMap);
        mapDelegate.setMap(googleMap);
        vanController.setMap(googleMap);
        tripController.setMap(googleMap);
        pickupController.setMap(googleMap);
        zoneController.setMap(googleMap);
        mapItemController.setMap(googleMap);
    }

    /**
     * Stored in the camera controller, where isCameraAwayFromLocation reads it back.
     */
    public void setLastLocation(Location location) {
        mapDelegate.setLastLocation(location);
    }

    public boolean isInVehicleZone(LatLng position) {
        return tripController.isInVehicleZone(position, RideSupplier.SHARED_TAXI, RideSupplier.FLEX, RideSupplier.VIA,
                RideSupplier.VIA_EXPRESS, RideSupplier.VIA_PRIVATE);
    }

    public void setVanIcon(Drawable icon) {
        vanController.setVanIcon(icon);
    }

    public void handleVanError(APIError error) {
        if (vanController != null) {
            vanController.onApiError(error);
        }
    }

    /**
     * Reports a tap on a location button: which framing it asked for and on which screen.
     */
    void trackLocationEvent(@NonNull String locationMode, @NonNull String rideScreen) {
        Map<String, String> params = new HashMap<>();
        params.put("location_mode", locationMode);
        params.put("ride_screen", rideScreen);
        // ride_id is added only while a ride exists. For example, before booking the event carries
        // just location_mode and ride_screen.
        if (rideRepository != null && rideRepository.getRideId().isPresent()) {
            params.put("ride_id", String.valueOf(rideRepository.getRideId().get()));
        }
        logEvent("location_click", MParticle.EventType.Other, params);
    }

    public Marker getDropoffMarker() {
        return vanController.getDropoffMarker();
    }

    /**
     * Same shape as trackLocationEvent, under the zoom_click event name, with two extra route
     * flags.
     */
    public void trackZoomClick(@NonNull String zoomMode, @NonNull String rideScreen) {
        Map<String, String> params = new HashMap<>();
        params.put("zoom_mode", zoomMode);
        params.put("ride_screen", rideScreen);

        if (rideRepository != null && rideRepository.getRideId().isPresent()) {
            params.put("ride_id", String.valueOf(rideRepository.getRideId().orElse(null)));
        }

        // A null routeState leaves out both route keys. Their values are the strings yes and no.
        if (routeState != null) {
            params.put("is_route_shown", routeState.hasRoute() ? "yes" : "no");
            params.put("is_route_tasks_shown", routeState.hasMultipleMarkers() ? "yes" : "no");
        }

        logEvent("zoom_click", MParticle.EventType.Other, params);
    }

    /**
     * The click listener is attached here, so a button set any other way would not react to
     * clicks.
     */
    public void setCurrentLocationButton(@NonNull CurrentLocationButton currentLocationButton) {
        this.currentLocationButton = currentLocationButton;
        this.currentLocationButton.setOnClickListener(new MyLocationClickListener(this));
    }

    /**
     * Skipped entirely once the user has moved the map during the ride. The van marker's position
     * wins over fallbackLocation. With a CAR_DROPOFF button type, or with no destination, only the
     * van is shown; otherwise the van and destination are fitted together.
     */
    public void showVanInRideOnMap(@NonNull LatLng fallbackLocation, @Nullable LatLng destination) {
        if (!inRideMapMoved) {
            LOG.debug2("IN_RIDE, showVanInRideOnMap; " + fallbackLocation);
            LatLng position = fallbackLocation;
            if (getVanMarker() != null) {
                position = getVanMarker().getPosition();
            }

            // For example, a CURRENT_CAR_LOCATION button with a destination fits both points,
            // while CAR_DROPOFF centers on the van alone.
            if (inRideLocationButton != null && inRideLocationButton.getButtonType().equals(CarLocationSource.CAR_DROPOFF)) {
                mapDelegate.showVanLocation(position, null);
            } else {
                if (destination != null) {
                    mapDelegate.fitBounds(position, destination, true);
                } else {
                    mapDelegate.showVanLocation(position, null);
                }
            }
        }
    }

    @Override
    public void onDown(float x, float y) {
        // The helpers see the touch first. The moved checks then run, so the first touch in either
        // ride phase also blocks further automatic framing.
        mapDelegate.onDown(x, y);
        vanController.onDown(x, y);
        tripController.onDown(x, y);

        // Both checks run on every touch-down; each one only changes its flag when its own
        // button's visibility matches.
        checkMapMovedInRideMode();
        checkMapMovedInWaitForRideMode();
    }

    public void setInRideLocationButton(@NonNull InRideLocationButton inRideLocationButton) {
        this.inRideLocationButton = inRideLocationButton;
        this.inRideLocationButton.setOnClickListener(new CenterButtonClickListener(this));
    }

    /**
     * Shows origin and destination on the map.
     */
    public void showOriginAndDestination(@NonNull LatLng origin, @NonNull LatLng destination,
                                         int verticalPadding,
                                         GoogleMap.CancelableCallback callback) {
        mapDelegate.showOriginAndDestination(origin, destination, verticalPadding, callback);
    }

    public void setAreasVisible(boolean visible) {
        tripController.setAreasVisible(visible);
    }

    public void centerOnLocation(@NonNull Location location) {
        if (location != null) {
            mapDelegate.centerOnLocation(location);
        }
    }

    /**
     * Moves the camera by the given bottom offset.
     */
    public void setCameraOffset(int offsetBottom) {
        mapDelegate.setCameraOffset(offsetBottom);
    }
    @Override
    public void onTouchReceived(MotionEvent event) {
        onTouch(event);
    }

    /**
     * Only down and up matter. Down records the camera target. On up, a camera move of more than
     * 100 m since down stops both kinds of tracking and drops the saved target. A smaller move
     * keeps tracking, and the next down overwrites the target.
     */
    @Override
    public void onTouch(MotionEvent event) {
        if(event != null) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LOG.debug2("USER INTERACTION WITH MAP: ACTION_DOWN");
                    if(this.map != null) {
                        this.tapDownTarget = this.map.getCameraPosition().target;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    LOG.debug2("USER INTERACTION WITH MAP: ACTION_UP");
                    if(this.tapDownTarget != null && this.map != null) {
                        LatLng target = this.map.getCameraPosition().target;
                        double cameraTargetDistanceFromTapDownLocation = SphericalUtil.computeDistanceBetween(target, tapDownTarget);

                        // For example, a 40 m drag keeps following the van, while a 150 m drag
                        // stops it.
                        if (cameraTargetDistanceFromTapDownLocation > 100) {
                            LOG.debug2("USER INTERACTION WITH MAP: ACTION_UP. Stopping tracking van/user location");
                            this.tapDownTarget = null;
                            LOG.debug2("LOC_TRACKING: stopLocationTracking() 2");
                            stopLocationTracking2();
                        }
                    }
                    break;
            }
        }
    }

    public void removeCameraListener(@NonNull CameraListener listener) {
        mapDelegate.removeCameraListener(listener);
    }

    /**
     * ACCEPTING_PROPOSAL only hides the button. Any other type requests a location and then
     * updates the button. The returned Disposable is not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public void onButtonTypeChanged(BookingButtonsController.ButtonType type) {
        if (BookingButtonsController.ButtonType.ACCEPTING_PROPOSAL.equals(type) && currentLocationButton != null) {
            currentLocationButton.setVisibility(View.GONE);
            return;
        }

        // The possibly null location is wrapped in an Optional and emitted on the calling thread
        // (trampoline), then observed on the main thread, so the view updates run there. Errors
        // are only logged.
        AppConfig.getInstance().requestLocation((AppConfig.LocationConsumer) location -> Observable.create((ObservableOnSubscribe<Optional<Location>>) emitter -> emitter.onNext(Optional.ofNullable(location)))
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Optional<Location>>) currLocation -> updateCurrentLocationButton(type, currLocation),
                        (Consumer<Throwable>) throwable -> LOG.debug2(throwable.getMessage())));
    }

    public void setCurrentLocationIcon(Drawable icon) {
        vanController.setOriginIcon(icon);
    }

    @Nullable
    public PoiEntity getPoiEntity(LatLng position) {
        return zoneController.getPoiEntity(position);
    }

    @Override
    public void onZoom(double zoomLevel) {
        mapDelegate.onZoom(zoomLevel);
        vanController.onZoom(zoomLevel);
        tripController.onZoom(zoomLevel);
    }

    @Override
    public void onPan(float x, float y) {
        mapDelegate.onPan(x, y);
        vanController.onPan(x, y);
        tripController.onPan(x, y);
    }

    @Override
    public void onGestureEnd(boolean isZoom) {
        // Set at the end of every pan or zoom gesture, before the helpers are told about it.
        addressPending = true;
        mapDelegate.onGestureEnd(isZoom);
        vanController.onGestureEnd(isZoom);
        tripController.onGestureEnd(isZoom);
    }

    /**
     * Sets the area mode.
     */
    public void setAreaType(ServiceAreaMapper.AreaType areaType) {
        tripController.setAreaType(areaType);
    }

    public void setServicePolygons(ServicePolygons servicePolygons) {
        tripController.setServicePolygons(servicePolygons);
    }

    /**
     * The area helper receives the camera change first. The POI and favorite markers are then
     * refreshed using its service-area test.
     */
    public void onCameraChanged(CameraPosition newCameraPosition) {
        tripController.onCameraChanged(newCameraPosition);
        zoneController.updatePoiMarkersOnCameraChange(tripController::isInsideServiceArea);
        vanController.updateFavoriteMarkers(tripController::isInsideServiceArea);
    }

    public LocationInfo getServiceAreaAt(LatLng target, boolean canReturnInnerArea) {
        return tripController.getServiceAreaAt(target, canReturnInnerArea);
    }

    public LocationInfo getLocationInfo(LatLng latLng) {
        return tripController != null ? tripController.getLocationInfo(latLng) : null;
    }

    public CameraPosition getCameraPositionFor(Context context) {
      return tripController.getCameraPositionFor(context);
    }

    public CameraUpdate buildCameraUpdate(Marker marker, boolean handleDirectionalBias, CameraPosition cameraPosition, double serviceAreaSize) {
        return tripController.buildCameraUpdate(marker, handleDirectionalBias, cameraPosition, serviceAreaSize);
    }

    public void animateToLocation(LatLng originalLocation, String label, boolean fallbackToSavedLocation, int overridePadding, ActionListener listener) {
        mapDelegate.animateToLocation(originalLocation, label, fallbackToSavedLocation, overridePadding, listener);
    }

    public void centerOnLastKnownLocation(boolean animate, int propertyAnimationDuration, ActionListener actionListener) {
        mapDelegate.centerOnLastKnownLocation(animate, propertyAnimationDuration, actionListener);
    }

    /**
     * Always records CAR as the zoom mode and flips the button to offer LOCATION next, even when
     * markers are missing. Only with both a van and a pickup does it fit them and start van
     * tracking, which stops rider tracking.
     */
    public void showPickupAndVanInWaitForRide(boolean append, MapActivity.ActionCallback callback) {
        LOG.debug2("TRACKING_WAIT_FOR_RIDE: showPickupAndVanInWaitForRide, includeCurrentLocation = " + append +
                ", pu = " + getPickupMarker() + ", van = " + getVanMarker());
        zoomTrackingRepository.setZoomMode(LocationType.CAR.name());
        currentLocationButton.setButtonType(LocationType.LOCATION);

        // When a marker is missing nothing is fitted, and the callback is never passed on.
        if (getVanMarker() != null && getPickupMarker() != null) {
            mapDelegate.fitBoundsWithOptions(getVanMarker().getPosition(), getPickupMarker().getPosition(), append,
                    mapDelegate.getCameraOffset(),
                    callback,
                    false, getPickupPadding());
            startVanTracking2();
        }
    }

    /**
     * Gestures are disabled before the move and are not re-enabled here. The van marker must
     * exist. The animate flag is also passed as buildCameraUpdate's directional-bias argument.
     */
    public void moveCameraToCity(boolean animate, Context context) {
        CameraPosition cameraPosition = getCameraPositionFor(context);
        LOG.debug2("BOOK_FLOW, disableGestures 3, moveCameraToCity: " + animate);
        disableGestures();

        // With false, the inner-area lookup is not allowed. computeArea gives the area of the
        // outer service area holding the van in square metres, or 0 when no area holds it.
        LocationInfo info = getServiceAreaAt(getVanPosition().getPosition(), false);
        double serviceAreaSize = info != null ? SphericalUtil.computeArea(info.getGoogleTypLatLngList()) : 0;
        CameraUpdate update = buildCameraUpdate(getVanPosition(), animate, cameraPosition, serviceAreaSize);

        animateCameraUpdate(update, animate);
    }

    public void animateCameraUpdate(CameraUpdate update, boolean animate) {
        mapDelegate.animateCameraUpdate(update, animate);
    }

    public void handleDualFlagEvent(DualFlagEvent event) {
        vanController.setDualFlagEvent(event);
    }

    public void showSavedPlace(@NonNull SavedPlaceType type) {
        vanController.addFavoriteMarkers(type, null);
    }

    public int getMarkerIndex(@NonNull String uniqueId) {
        return vanController.getFavoriteType(uniqueId);
    }

    public void updateVanRoute(LatLng newLocation, RideSupplier supplier, boolean isTripStarted) {
        vanController.updateVanRoute(newLocation, supplier, isTripStarted);
    }

    public void propagateRideState(RideStateResponse response, boolean isFlex) {
        vanController.updateFromRideState(response, isFlex);
    }

    public void addCameraListener(@NonNull CameraListener listener) {
        mapDelegate.addCameraListener(listener);
    }

    /**
     * A chosen route ends both kinds of tracking before the outer listener, if any, hears about
     * it.
     */
    @Override
    public void onRouteSelected(@NonNull LocationPoint route, @Nullable LatLng startMarkerPosition,
                                @Nullable LatLng endMarkerPosition) {
        stopLocationTracking2();

        if (vanListener != null) {
            vanListener.onRouteSelected(route, startMarkerPosition, endMarkerPosition);
        }
    }

    /**
     * Pixel position of the marker in the current projection; null for a null marker.
     */
    public Point getScreenLocation(Marker marker) {
        Point result = null;
        if (marker != null) {
            result = map.getProjection().toScreenLocation(marker.getPosition());
        }
        return result;
    }

    public void setDestinationIcon(Drawable icon) {
        vanController.setDestinationIcon(icon);
    }

    public void showRouteToVan(LatLng destination, LocationPointType pointType, RideSupplier supplier, RideSupplier... supplierList) {
        tripController.showRouteToVan(destination, pointType, supplier, supplierList);
    }

    /**
     * The drawer is passed along so the proposal helper places pickup and dropoff through the same
     * markers the rest of this class reads.
     */
    public void setProposalModePickupDropoff(boolean shouldSetBounds, RideSupplier supplier, int resId,
                                             ProposalsPresenter presenter, ExpenseCodePresenter expenseCodePresenter) {
        pickupController.setProposalModePickupDropoff(shouldSetBounds, supplier, resId, presenter, vanController, expenseCodePresenter);
    }

    public void setProposalModeOriginPickup(LatLng location, RideSupplier supplier, int resId, ProposalsPresenter presenter) {
        pickupController.setProposalModeOriginPickup(location, supplier, resId, presenter, vanController);
    }

    public void showPickupDropoffMarkers(ProposalsPresenter presenter, RideSupplier supplier) {
        pickupController.showPickupDropoffMarkers(presenter, vanController, supplier);
    }

    public void onMarkerSelected2(LatLng latLng, PickupDropoffType pickupOrDropoff,
                                  PoiSelectionDialog.PoiListener listener) {
        // The POI helper receives the service-area test to judge the selected point.
        zoneController.onMarkerSelected2(latLng, pickupOrDropoff, tripController::isInsideServiceArea, listener);
    }

    public void drawPickupRoute(TripRoute route) {
        mapItemController.drawPickupRoute(route);
    }

    /**
     * Only the holder's route-shown flag is read.
     */
    public void drawRouteFromHolder(TripRoute route, WalkingRouteHolder holder) {
        mapItemController.drawDropoffRoute(route, holder.isRouteShown());
    }

    public void setListeners(WalkingMapController.WalkingRoute.RouteDrawnCallback listener, LatLngSupplier locationProvider) {
        // The location provider is wrapped together with this controller in a MapCallbackAdapter
        // before it is handed to the walking helper.
        mapItemController.setListeners(listener, new MapCallbackAdapter(this, locationProvider));
    }

    /**
     * The dropoff walking route appeared: pin the final destination it leads to.
     */
    void onLatLngSupplied(@Nullable LatLng destination) {
        // A null destination leaves the destination pin as it is.
        if (destination != null) {
            setDestinationPosition(destination);
        }
    }

    /**
     * Removes only the destination pin; the other markers stay.
     */
    public void resetMapMarkers() {
        vanController.removeDestinationMarker();
    }

    /**
     * One-method position supplier, taken by setListeners.
     */
    public interface LatLngSupplier {
        LatLng get();
    }
}
