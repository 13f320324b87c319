/*
 * Draws and maintains the rider's map overlays on a GoogleMap: origin, pickup, dropoff and
 * destination pins, titled proposal bubbles, saved-place favorite markers, the van marker, and a
 * straight line from the van to its next stop. Each overlay lives in one field. A setter either
 * creates the marker when the field is null or moves or replaces it, and the remove helpers return
 * null so the field is cleared in the same assignment. Ride state flows from updateFromRideState
 * through adjustVanMarker, sometimes by way of a snap-to-road request, into showVanMarker, which
 * either places the van at once or posts a timed animation on the shared Handler. An error passed
 * to onApiError turns off sliding for the next state update only. The reset methods nest from
 * single markers up to resetDrawing, which clears everything.
 */
package via.rider.controllers.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.map.MapMarkers;
import via.rider.config.MarkerIcon;
import via.rider.eventbus.event.DualFlagEvent;
import via.rider.eventbus.event.LocationEvent;
import via.rider.eventbus.event.VanMarkerAddedEvent;
import via.rider.frontend.entity.ride.DriverStateType;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.error.APIError;
import via.rider.frontend.requests.SnapToRoadRequest;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.address.view.LatLngPredicate;
import via.rider.callbacks.RouteCallback;
import via.rider.model.LocationPoint;
import via.rider.model.SavedPlace;
import via.rider.model.SavedPlaceType;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.util.LocationUtils;
import via.rider.util.SnapToRoadHelper;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class ProposalMapDrawer extends BaseMapController {

    protected static final ViaLogger logger = ViaLogger.create(ProposalMapDrawer.class);
    /**
     * Wall-clock time in milliseconds of the last showVanMarker call. showVanMarker uses the gap
     * since then both as the slide duration and to test whether more than 30 s have passed, in
     * which case the van jumps instead of sliding.
     */
    protected long lastVanUpdateTime = 0;

    protected Marker pickupMarker;
    protected Marker dropoffMarker;
    protected Marker vanMarker;
    /**
     * Holds every van marker added by showVanMarker, including the current vanMarker, so
     * clearAllVanMarkers can remove them all. It is created lazily and stays null until the first
     * van is drawn.
     */
    protected List<Marker> vanMarkers;
    protected Marker originMarker;
    protected Marker destinationMarker;
    protected Marker proposalPickupMarker;
    protected Marker proposalDropoffMarker;
    /**
     * Created on the looper of the constructing thread. animateVanMarker posts MarkerAnimator runs
     * here, and emptying its queue in animateVanMarker and clearAllVanMarkers drops any run still
     * pending.
     */
    Handler handler;
    /**
     * animationCallback and defaultRouteCallback both receive the constructor's callback.
     * routeCallback is set only through setRouteCallback and stays null otherwise, so
     * notifyRouteSelected does nothing until it is set.
     */
    private RouteCallback animationCallback;
    private RouteCallback defaultRouteCallback;
    private RouteCallback routeCallback;
    /**
     * Pending request from adjustVanMarker, kept so clearAllVanMarkers can cancel it and null it.
     */
    private SnapToRoadRequest snapToRoadRequest;
    /**
     * Set by onApiError and cleared at the end of every updateFromRideState call. While it is
     * true, adjustVanMarker and updateVanRoute pass false as the slide flag, so the van jumps.
     */
    private boolean hasApiError;

    /**
     * Cached marker sizes in pixels, where 0 means not measured yet. Each getter loads a default
     * drawable on first use, and the icon setters overwrite the value with the size of the icon
     * actually shown. A drawable with intrinsic size 0 is reloaded on every call.
     */
    private int pickupHeight = 0;
    private int dropoffHeight = 0;
    private int vanHeight = 0;
    private int vanWidth = 0;
    private int proposalDropoffHeight = 0;
    private int destinationHeight = 0;

    private int pickupWidth = 0;
    private int dropoffWidth = 0;
    private int proposalDropoffWidth = 0;
    private int destinationWidth = 0;
    private DualFlagEvent dualFlagEvent;
    /**
     * Favorite markers, plus each marker's saved-place tag index keyed by marker id.
     * addFavoriteMarkers and clearFavoriteMarkers always change both together.
     */
    private List<Marker> favoriteMarkers = new ArrayList<>();
    private HashMap<String, Integer> favoriteMarkerTypes = new HashMap<>();
    private FavoritesAddressRepository favoritesAddressRepository = FavoritesAddressRepository.getInstance();
    // Line from the van to the stop it drives to next.
    private Polyline vanRoute;

    public ProposalMapDrawer(Activity activity, GoogleMap map, RouteCallback lastRouteCallback) {
        super(activity, map);

        this.defaultRouteCallback = lastRouteCallback;
        handler = new Handler();
        animationCallback = lastRouteCallback;
    }

    private List<SavedPlace> getFavorites() {
        return FavoritesAddressRepository.getInstance().getFavoritesList();
    }

    /**
     * Both flags come from the last setDualFlagEvent. With no event set, both read false.
     */
    private boolean hasSecondFlag() {
        return dualFlagEvent != null && dualFlagEvent.secondFlag();
    }

    private boolean hasFirstFlag() {
        return dualFlagEvent != null && dualFlagEvent.firstFlag();
    }

    /**
     * Great-circle distance in metres, used only for the 300 m favorite check.
     */
    private double computeDistance(@NonNull LatLng first, @NonNull LatLng second) {
        return SphericalUtil.computeDistanceBetween(first, second);
    }

    public int getDestinationWidth() {

        // Lazy load: the first call reads the intrinsic width of the destination drawable.
        // setDestinationIcon later replaces the cached value with the real icon's width.
        if (destinationWidth == 0) {
            destinationWidth = ResourcesCompat
                    .getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.marker_destination, null)
                    .getIntrinsicWidth();
        }

        return destinationWidth;
    }

    public Marker getVanMarker() {
        return vanMarker;
    }

    public int getVanHeight() {

        // The default comes from the van_marker drawable until showVanMarker or setVanIcon stores
        // the size of the icon in use.
        if (vanHeight == 0) {
            vanHeight = ResourcesCompat
                    .getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.van_marker, null)
                    .getIntrinsicHeight();
        }

        return vanHeight;
    }

    public int getVanWidth() {

        if (vanWidth == 0) {
            vanWidth = ResourcesCompat
                    .getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.van_marker, null)
                    .getIntrinsicWidth();
        }

        return vanWidth;
    }

    public void hideDestinationInfoWindow() {
        if (destinationMarker != null) {
            destinationMarker.hideInfoWindow();
        }
    }

    public void hideDropoffInfoWindow() {
        if (dropoffMarker != null) {
            dropoffMarker.hideInfoWindow();
        }
    }

    public void hideOriginInfoWindow() {
        if (originMarker != null) {
            originMarker.hideInfoWindow();
        }
    }

    public void hidePickupInfoWindow() {
        if (pickupMarker != null) {
            pickupMarker.hideInfoWindow();
        }
    }

    public void removeDestinationMarker() {
        // removeMarker returns null, so assigning its result removes the pin from the map and
        // clears the field in one step.
        destinationMarker = removeMarker(destinationMarker);
    }

    public void removeDropoffMarker() {
        dropoffMarker = removeMarker(dropoffMarker);
    }

    /**
     * Each favorite is removed from the map before both collections are emptied. Afterwards
     * getFavoriteType returns 0 for any old marker id.
     */
    public void clearFavoriteMarkers() {
        if (favoriteMarkers != null) {
            for (Marker marker : favoriteMarkers) {
                marker.remove();
            }
            favoriteMarkers.clear();
        }
        if (favoriteMarkerTypes != null) {
            favoriteMarkerTypes.clear();
        }
    }

    public void removeOriginMarker() {
        if (originMarker != null) {
            logger.debug2("Remove origin marker: " + originMarker.getPosition());
        }
        originMarker = removeMarker(originMarker);
    }

    public void removePickupMarker() {
        if (pickupMarker != null) {
            logger.debug2("Remove pickup marker: " + pickupMarker.getPosition());
        }
        pickupMarker = removeMarker(pickupMarker);
    }

    public void removeProposalDropoffMarker() {
        proposalDropoffMarker = removeMarker(proposalDropoffMarker);
    }

    public void removeProposalPickupMarker() {
        if (proposalPickupMarker != null) {
            logger.debug2("Remove proposal pickup marker: " + proposalPickupMarker.getPosition());
        }
        proposalPickupMarker = removeMarker(proposalPickupMarker);
    }

    /**
     * Places the origin pin at the current camera centre, or moves it there.
     */
    public void setOriginMarkerToCameraTarget() {
        setOriginMarker(map.getCameraPosition().target);
    }

    public void showDestinationInfo() {
        if (destinationMarker != null) {
            destinationMarker.showInfoWindow();
        }
    }

    public void showDropoffInfo() {
        if (dropoffMarker != null) {
            dropoffMarker.showInfoWindow();
        }
    }

    public void showOriginInfo() {
        if (originMarker != null) {
            originMarker.showInfoWindow();
        }
    }

    public void showPickupInfo() {
        if (pickupMarker != null) {
            pickupMarker.showInfoWindow();
        }
    }

    /**
     * Re-tests each existing favorite against the predicate without rebuilding it. A null
     * predicate leaves visibility unchanged, unlike addFavoriteMarkers, where null means visible.
     * The 300 m origin rule is not applied here.
     */
    public void updateFavoriteVisibility(@Nullable LatLngPredicate mapPredicate) {
        if (mapPredicate != null && favoriteMarkers != null) {
            for (Marker marker : favoriteMarkers) {
                marker.setVisible(mapPredicate.test(marker.getPosition()));
            }
        }
    }

    public void setOriginMarker(LatLng latLng) {
        logger.debug2("Set origin marker: " + latLng);
        if (map == null || latLng == null) {
            logger.warn2("Set origin marker: CANCELLED");
            return;
        }

        // The first call creates the pin with the seasonal ORIGIN_PIN icon. Later calls only move
        // it and keep whatever icon setOriginIcon gave it.
        if (originMarker == null) {
            originMarker = map.addMarker(
                    new MarkerOptions()
                            .position(latLng)
                            .icon(toBitmapDescriptor(
                                    SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.ORIGIN_PIN))));
        } else {
            originMarker.setPosition(latLng);
        }
    }

    /**
     * The error object is not read; only the flag matters.
     */
    public void onApiError(APIError error) {
        hasApiError = true;
    }

    public void clearAllVanMarkers() {

        logger.debug2("MarkerController: clearAllVanMarkers()");

        // Cancelled first, so no snap request from an earlier ride state stays pending after the
        // van is gone.
        if (snapToRoadRequest != null) {
            logger.debug2("MarkerController: canceling snap to road api");
            snapToRoadRequest.cancel();
            snapToRoadRequest = null;
        }

        // vanMarker is also in vanMarkers. Clearing the field means the next showVanMarker creates
        // a fresh marker and takes its creation path again.
        vanMarker = removeVanMarker(vanMarker);

        if (vanMarkers != null && !vanMarkers.isEmpty()) {
            for (Marker marker : vanMarkers) {
                marker.remove();
            }
            vanMarkers.clear();
        }

        // Drops any MarkerAnimator run still queued on the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Removes the plain pickup, dropoff and destination pins; the proposal markers that replace
     * them stay.
     */
    public void clearMarkers() {
        removePickupMarker();
        removeDropoffMarker();
        removeDestinationMarker();
    }

    /**
     * Removes every single-field marker and all van markers. The van route line and the favorites
     * stay; resetDrawing clears those too.
     */
    public void removeAllMarkers() {
        removePickupMarker();
        removeDropoffMarker();
        removeOriginMarker();
        removeDestinationMarker();
        removeProposalDropoffMarker();
        removeProposalPickupMarker();
        clearAllVanMarkers();
    }

    public Marker getDestinationMarker() {
        return destinationMarker;
    }

    public Marker getDropoffMarker() {
        return dropoffMarker;
    }

    public int getDropoffHeight() {

        if (dropoffHeight == 0) {
            dropoffHeight = ResourcesCompat
                    .getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.dropoff_marker, null)
                    .getIntrinsicHeight();
        }

        return dropoffHeight;
    }

    public int getDropoffWidth() {

        if (dropoffWidth == 0) {
            dropoffWidth = ResourcesCompat
                    .getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.dropoff_marker, null)
                    .getIntrinsicWidth();
        }

        return dropoffWidth;
    }

    public Marker getOriginMarker() {
        return originMarker;
    }

    public Marker getPickupMarker() {
        return pickupMarker;
    }

    public int getPickupHeight() {

        if (pickupHeight == 0) {
            pickupHeight = ResourcesCompat
                    .getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.pickup_marker, null)
                    .getIntrinsicHeight();
        }

        return pickupHeight;
    }

    public Marker getProposalDropoffMarker() {
        return proposalDropoffMarker;
    }

    public int getProposalDropoffHeight() {

        // Defaults to the plain dropoff drawable's height until setProposalDropoffMarker stores
        // the size of the rendered bubble.
        if (proposalDropoffHeight == 0) {
            proposalDropoffHeight = ResourcesCompat
                    .getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.dropoff_marker, null)
                    .getIntrinsicHeight();
        }

        return proposalDropoffHeight;
    }

    public int getProposalDropoffWidth() {

        if (proposalDropoffWidth == 0) {
            proposalDropoffWidth = ResourcesCompat
                    .getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.dropoff_marker, null)
                    .getIntrinsicWidth();
        }

        return proposalDropoffWidth;
    }

    public Marker getProposalPickupMarker() {
        return proposalPickupMarker;
    }

    public int getDestinationHeight() {

        if (destinationHeight == 0) {
            destinationHeight = ResourcesCompat
                    .getDrawable(ViaRiderApplication.getInstance().getResources(), R.drawable.marker_destination, null)
                    .getIntrinsicHeight();
        }

        return destinationHeight;
    }

    public void setDropoffMarker(LatLng latLng) {
        logger.debug2("Set dropoff marker: " + latLng);
        if (map == null || latLng == null) {
            logger.warn2("Set dropoff marker: CANCELLED");
            return;
        }

        // Same create-or-move pattern as the origin pin. The DROPOFF_MARKER icon is set only when
        // the marker is created, and setDropoffIcon can change it later.
        if (dropoffMarker == null) {
            dropoffMarker = map.addMarker(
                    new MarkerOptions()
                            .position(latLng)
                            .icon(toBitmapDescriptor(
                                    SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.DROPOFF_MARKER))));
        } else {
            dropoffMarker.setPosition(latLng);
        }
    }

    @Override
    public void setMap(GoogleMap googleMap) {
        // Only the map reference changes. Markers already held in fields are not re-added to the
        // new map.
        this.map = googleMap;
    }

    public void setProposalPickupMarker(@Nullable LatLng position, @Nullable String title, @Nullable String subTitle, @NonNull MapMarkers.MarkerType markerType, @NonNull RideSupplier rideSupplier) {
        logger.debug2("Set proposal pickup marker: " + position + " (" + title + ")");
        if (map == null || position == null) {
            logger.warn2("Set proposal pickup marker: CANCELLED");
            return;
        }

        // The old bubble is always removed rather than moved, because title and subtitle go into a
        // new bitmap on each call.
        if (proposalPickupMarker != null) {
            logger.debug2("Set proposal pickup marker: Removing previous proposal pickup marker");
            proposalPickupMarker.remove();
            proposalPickupMarker = null;
        }

        // The bubble icon is a bitmap built from the title, subtitle, marker type and supplier.
        // Its pixel size is read back from that bitmap.
        MapMarkers markers = new MapMarkers(activity, title, subTitle, markerType, rideSupplier);
        Bitmap bitmap = markers.getBitmap();
        destinationHeight = bitmap.getHeight();
        destinationWidth = bitmap.getWidth();

        proposalPickupMarker = map.addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        // The bubble replaces the origin pin, so the origin marker is removed only after the
        // bubble is on the map.
        removeOriginMarker();
    }


    public void setDualFlagEvent(DualFlagEvent ev) {
        dualFlagEvent = ev;
    }

    public void addFavoriteMarkers(@NonNull SavedPlaceType markerType, @Nullable LatLngPredicate predicate) {

        if (map == null) return;
        // Rebuilds from scratch. Old markers are removed before every saved place is added again,
        // so repeated calls never stack duplicates.
        clearFavoriteMarkers();

        if (favoriteMarkers == null) {
            favoriteMarkers = new ArrayList<>();
        }

        if (favoriteMarkerTypes == null) {
            favoriteMarkerTypes = new HashMap<>();
        }

        List<SavedPlace> favorites = getFavorites();
        for (SavedPlace item : favorites) {
            LatLng favoritePosition = new LatLng(item.getLatitude(), item.getLongitude());

            // Each favorite is anchored at its centre, titled with its address line, and given the
            // work, home or custom icon chosen from its tag index.
            Marker favoriteMarker = map
                    .addMarker(new MarkerOptions()
                            .icon(getFavoriteIcon(item.getTagIndex(), markerType))
                            .anchor(0.5f, 0.5f)
                            .title(item.getAddressLine())
                            .position(favoritePosition));
            // Dropoff favorites are hidden outside the predicate or within 300 m of the origin
            if (markerType == SavedPlaceType.DROPOFF) {
                boolean isVisible = predicate == null || predicate.test(favoritePosition);
                // Distance is measured from the visible origin pin, or from the camera target when
                // there is none. For example, a favorite 250 m away stays hidden even when the
                // predicate passes, while one 450 m away shows if the predicate passes or is null.
                boolean isInMinDistance = computeDistance(getOriginOrCameraTarget(map.getCameraPosition()), favoritePosition) > 300.0;
                favoriteMarker.setVisible(isVisible && isInMinDistance);
            } else {
                // Pickup favorites are always visible when added. Only updateFavoriteVisibility
                // can hide them afterwards.
                favoriteMarker.setVisible(true);
            }

            favoriteMarkers.add(favoriteMarker);
            // Keyed by marker id, so getFavoriteType can map a Marker back to its saved place's
            // tag index.
            favoriteMarkerTypes.put(favoriteMarker.getId(), item.getTagIndex());
        }
    }

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap. setBounds is needed
     * because a drawable draws nothing until its bounds are set. Bitmap.createBitmap throws if
     * either intrinsic dimension is zero or negative, so the drawable needs a fixed size.
     */
    private BitmapDescriptor toBitmapDescriptor(Drawable vectorDrawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap
                        .Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Does nothing when there is no pickup marker, and in that case the cached size is left
     * untouched as well.
     */
    public void setPickupIcon(Drawable vectorDrawable) {
        if (pickupMarker != null) {
            pickupHeight = vectorDrawable.getIntrinsicHeight();
            pickupWidth = vectorDrawable.getIntrinsicWidth();
            pickupMarker.setIcon(toBitmapDescriptor(vectorDrawable));
        }
    }

    /**
     * Initial great-circle bearing from source to destination, in degrees clockwise from north.
     * From (0,0) to (0,1), dLng is 1° in radians, x = sin(dLng) and y = 0, so atan2 gives 90, due
     * east. atan2 yields -180 to 180; adding 360 and taking the remainder maps this to 0 up to
     * 360. Due west, for example, gives -90, which becomes 270.
     */
    double computeBearing(LatLng source, LatLng destination) {

        double sourceLat = Math.toRadians(source.latitude);
        double sourceLng = Math.toRadians(source.longitude);
        double destLat = Math.toRadians(destination.latitude);
        double destLng = Math.toRadians(destination.longitude);
        double dLng = destLng - sourceLng;

        double x = Math.sin(dLng) * Math.cos(destLat);
        double y = Math.cos(sourceLat) * Math.sin(destLat) - Math.sin(sourceLat) * Math.cos(destLat) * Math.cos(dLng);
        double bearing = Math.toDegrees(Math.atan2(x, y));
        return ((bearing + 360) % 360);
    }

    /**
     * Tolerates null and always returns null, so the caller clears its field in the assignment.
     */
    private Marker removeVanMarker(Marker van) {

        logger.debug2("VanMarker: removeVanMarker");
        if (van != null) {
            van.remove();
        }

        return null;
    }

    /**
     * The origin pin counts only while it is visible; otherwise the camera centre is used.
     */
    private LatLng getOriginOrCameraTarget(@NonNull CameraPosition cameraPosition) {
        if (originMarker != null && originMarker.isVisible()) {
            return originMarker.getPosition();
        } else {
            return cameraPosition.target;
        }
    }

    /**
     * A missing pickup or dropoff marker is passed as a null position.
     */
    protected void notifyRouteSelected(@NonNull LatLng vanLocation) {
        if (routeCallback != null) {
            routeCallback.onRouteSelected(new LocationPoint(vanLocation), pickupMarker != null ? pickupMarker.getPosition() : null, dropoffMarker != null ? dropoffMarker.getPosition() : null);
        }
    }

    /**
     * Returns the tag index stored for that marker id. It returns 0 when the id is unknown or the
     * favorites have been cleared.
     */
    public int getFavoriteType(@NonNull String markerId) {
        if (favoriteMarkerTypes != null && favoriteMarkerTypes.containsKey(markerId)) {
            return favoriteMarkerTypes.get(markerId);
        }
        return 0;
    }

    /**
     * Shared taxi and public transport each get their own van icon. Every other supplier, express
     * included, gets the default VAN_MARKER.
     */
    public Drawable getVanIcon(RideSupplier ride) {
        switch (ride) {
            case SHARED_TAXI:
                return SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.TAXI_VAN_MARKER);
            case PUBLIC_TRANSPORT:
                return SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.PUBLIC_TRANSPORT_VAN_ICON);
            default:
                return SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.VAN_MARKER);
        }
    }

    /**
     * The first flag alone shows pickup favorites, the second flag alone shows dropoff favorites,
     * and neither flag clears them. With both flags set no branch runs, so the current markers
     * stay as they are.
     */
    public void updateFavoriteMarkers(@Nullable LatLngPredicate predicate) {
        if (!hasSecondFlag() && !hasFirstFlag()) {
            clearFavoriteMarkers();
            return;
        }

        if (hasFirstFlag() && !hasSecondFlag()) {
            addFavoriteMarkers(SavedPlaceType.PICKUP, predicate);
            return;
        }

        if (hasSecondFlag() && !hasFirstFlag()) {
            addFavoriteMarkers(SavedPlaceType.DROPOFF, predicate);
        }
    }

    /**
     * Like the other icon setters, this does nothing without a marker. The cached van size then
     * still belongs to the previous icon.
     */
    public void setVanIcon(Drawable vectorDrawable) {
        if (vanMarker != null) {
            vanHeight = vectorDrawable.getIntrinsicHeight();
            vanWidth = vectorDrawable.getIntrinsicWidth();
            vanMarker.setIcon(toBitmapDescriptor(vectorDrawable));
        }
    }

    public void setDestinationIcon(Drawable vectorDrawable) {
        if (destinationMarker != null) {
            destinationHeight = vectorDrawable.getIntrinsicHeight();
            destinationWidth = vectorDrawable.getIntrinsicWidth();
            destinationMarker.setIcon(toBitmapDescriptor(vectorDrawable));
        }
    }

    public void hideVanMarker() {
        if (vanMarker != null) {
            vanMarker.setVisible(false);
        }
    }

    public void setOriginIcon(Drawable vectorDrawable) {
        if (originMarker != null) {
            originMarker.setIcon(toBitmapDescriptor(vectorDrawable));
        }

    }

    public void setPickupMarker(LatLng latLng, RideSupplier rideSupplier, boolean useLastSettings) {
        logger.debug2("Set pickup marker: " + latLng);
        if (map == null || latLng == null) {
            logger.warn2("Set pickup marker: CANCELLED");
            return;
        }
        Drawable vectorDrawable = getSupplierIcon(rideSupplier);
        // The size is cached before the branch, so it matches the supplier icon on both paths.
        pickupHeight = vectorDrawable.getIntrinsicHeight();
        pickupWidth = vectorDrawable.getIntrinsicWidth();

        // With useLastSettings and an existing pin, the marker is moved and re-iconed in place.
        // Otherwise any old pin is removed and a new one is added, which gives it a new marker id.
        if (pickupMarker != null && useLastSettings) {
            pickupMarker.setPosition(latLng);
            pickupMarker.setIcon(toBitmapDescriptor(vectorDrawable));
        } else {
            if (pickupMarker != null) {
                logger.debug2("Set pickup marker: Removing previous pickup marker");
                pickupMarker.remove();
                pickupMarker = null;
            }

            pickupMarker = map
                    .addMarker(
                            new MarkerOptions().position(latLng).icon(toBitmapDescriptor(vectorDrawable)));
        }
    }

    public void setProposalDropoffMarker(@Nullable LatLng position, @Nullable String title, @Nullable String subTitle, @NonNull MapMarkers.MarkerType markerType, @NonNull RideSupplier rideSupplier) {
        logger.debug2("Set proposal dropoff marker: " + position + " (" + title + ")");
        if (map == null || position == null) {
            logger.warn2("Set proposal dropoff marker: CANCELLED");
            return;
        }

        if (proposalDropoffMarker != null) {
            logger.debug2("Set proposal dropoff marker: Removing previous proposal dropoff marker");
            proposalDropoffMarker.remove();
            proposalDropoffMarker = null;
        }

        // Unlike the pickup bubble, this leaves the destination pin in place. It records the
        // bubble's real size for getProposalDropoffHeight and getProposalDropoffWidth.
        MapMarkers markers = new MapMarkers(activity, title, subTitle, markerType, rideSupplier);
        Bitmap bitmap = markers.getBitmap();
        proposalDropoffHeight = bitmap.getHeight();
        proposalDropoffWidth = bitmap.getWidth();

        proposalDropoffMarker = map.addMarker(new MarkerOptions()
                .position(position)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
    }

    /**
     * The pin is always recreated. With the feature off, it shows the MARKER_DISABLED icon instead
     * of DESTINATION_PIN.
     */
    public void setDestinationMarker(LatLng latLng, boolean destinationPinFeatureEnabled) {
        logger.debug2("Set destination marker: " + latLng);
        if (map == null) {
            logger.warn2("Set destination marker: CANCELLED");
            return;
        }

        if (destinationMarker != null) {
            logger.debug2("Set destination marker: Removing previous destination marker");
            destinationMarker.remove();
            destinationMarker = null;
        }
        destinationMarker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(toBitmapDescriptor(destinationPinFeatureEnabled ? SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.DESTINATION_PIN) : SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.MARKER_DISABLED))));
    }

    private void animateVanMarker(LatLng newLocation, float bearing, long duration, RouteCallback vanMovementCallback) {
        // A move of 2 m or less is ignored, as is any move with no van marker. In those cases the
        // marker stays where it is and nothing is posted.
        if (newLocation == null || vanMarker == null || SphericalUtil.computeDistanceBetween(newLocation, vanMarker.getPosition()) <= 2.0) {
            logger.debug2("VAN_MOVEMENT: unable to perform van movement");
            return;
        }

        long requestedAt = System.currentTimeMillis();
        LatLng originLocation = vanMarker.getPosition();
        final LinearInterpolator interpolator = new LinearInterpolator();

        // Clamps the slide time. Values from 1 to 11999 ms are kept and anything else becomes
        // 10000 ms. For example, 4000 stays 4000, while 15000 and 0 both become 10000.
        long safeDuration = duration > 0 && duration < 12000 ? duration : 10 * 1000;
        MarkerTargetPath markerTargetPath = new MarkerTargetPath(this, newLocation);

        // Only one animation is queued at a time: pending runs are dropped before the new one is
        // posted. The marker is first turned to face the new point, measured from its current
        // position.
        handler.removeCallbacksAndMessages(null);
        vanMarker.setRotation((float) computeBearing(vanMarker.getPosition(), newLocation));
        handler.post(new MarkerAnimator(this, requestedAt, newLocation, interpolator, safeDuration, originLocation, markerTargetPath, vanMovementCallback));
    }

    /**
     * Shared by every single-field marker. It tolerates null and returns null for the caller to
     * store.
     */
    private Marker removeMarker(Marker marker) {
        if (marker != null) {
            marker.remove();
        }
        return null;
    }

    /**
     * Tag index 1 picks the work icon, 2 the home icon, and any other value the custom icon. Each
     * comes in a pickup or dropoff variant chosen by markerType.
     */
    private BitmapDescriptor getFavoriteIcon(int type, @NonNull SavedPlaceType markerType) {
        if (type == 1) {
            return UiUtils.bitmapDescriptorFromResource(activity, markerType == SavedPlaceType.PICKUP ? R.drawable.ic_pu_fav_work : R.drawable.ic_do_fav_work);
        } else if (type == 2) {
            return UiUtils.bitmapDescriptorFromResource(activity, markerType == SavedPlaceType.PICKUP ? R.drawable.ic_pu_fav_home : R.drawable.ic_do_fav_home);
        } else {
            return UiUtils.bitmapDescriptorFromResource(activity, markerType == SavedPlaceType.PICKUP ? R.drawable.ic_pu_fav_custom : R.drawable.ic_do_fav_custom);
        }
    }

    public void setRouteCallback(RouteCallback routeCallback) {
        this.routeCallback = routeCallback;
    }

    /**
     * Sends the pickup as the location point, a null second argument, and the dropoff position.
     */
    protected void notifyDefaultRoute(@NonNull LatLng pickupPosition, @NonNull LatLng dropoffPosition) {
        if (defaultRouteCallback != null) {
            defaultRouteCallback.onRouteSelected(new LocationPoint(pickupPosition), null, dropoffPosition);
        }
    }

    public void updateFromRideState(RideStateResponse rideStateResponse, boolean redrawAll) {

        // Nothing is drawn while the pending ride is searching for a driver or has none, nor when
        // there is no current ride or its status is null. hasApiError is still reset at the end.
        if ((rideStateResponse.getPendingRideStatus() == null || !rideStateResponse.getPendingRideStatus().equals(RideStatus.SEARCHING_FOR_DRIVER))
                && (rideStateResponse.getPendingRideStatus() == null || !rideStateResponse.getPendingRideStatus().equals(RideStatus.NO_AVAILABLE_DRIVER))
                && rideStateResponse.getCurrentRideDetails() != null && rideStateResponse.getCurrentRideDetails().getRideStatus() != null) {

            // A driver being reassigned removes the van and cancels pending snap and animation
            // work, so the next van is drawn as a new marker.
            if (rideStateResponse.getCurrentRideDetails().getRideInfo().getDriverState() != null && DriverStateType.reassigning.equals(rideStateResponse.getCurrentRideDetails().getRideInfo().getDriverState().getDriverStateType())) {
                clearAllVanMarkers();
            }

            // Drawing needs both the van's current coordinates and a dropoff location. Without
            // either, the status switch is skipped.
            if (rideStateResponse.getCurrentRideDetails().getRideInfo().getVanInfo().getCurrentLocation() != null && rideStateResponse.getCurrentRideDetails().getRideInfo().getVanInfo().getCurrentLocation().getLatlng() != null && rideStateResponse.getCurrentRideDetails().getRideInfo().getDropoff().getLocation() != null) {

                LatLng vanLocation = LocationUtils.toLatLng(rideStateResponse.getCurrentRideDetails().getRideInfo().getVanInfo().getCurrentLocation().getLatlng());

                switch (rideStateResponse.getCurrentRideDetails().getRideStatus()) {
                    // With redrawAll, BOARDED removes the pickup, destination, origin and favorite
                    // markers before placing the van. The dropoff pin stays.
                    case BOARDED:
                        if (redrawAll) {
                            removePickupMarker();
                            removeDestinationMarker();
                            clearFavoriteMarkers();
                            removeOriginMarker();
                        }
                        adjustVanMarker(rideStateResponse, vanLocation);
                        break;
                    case ACCEPTED:
                        adjustVanMarker(rideStateResponse, vanLocation);
                        if (redrawAll) {
                            clearFavoriteMarkers();
                        }
                        break;
                    // NO_SHOW does not move the van. With redrawAll it adds pickup favorites with
                    // a null predicate, so all of them are visible.
                    case NO_SHOW:
                        if (redrawAll) {
                            addFavoriteMarkers(SavedPlaceType.PICKUP, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Because the flag is cleared here, one API error suppresses sliding for this single
        // update only.
        hasApiError = false;
    }

    private void adjustVanMarker(RideStateResponse rideStateResponse, LatLng vanLocation) {

        // Read now so the snap callback receives the flag as it was for this update, even if a
        // later state update clears it.
        boolean slideVanMarker = !hasApiError;
        logger.debug2("VanMarker: adjustVanMarker");

        // When the server asks for snapping, the van position, ride state and slide flag go to
        // SnapToRoadsCallback, and the request is kept so it can be cancelled. Otherwise the van
        // is shown at once with the server's bearing.
        if (rideStateResponse.getCurrentRideDetails().getRideInfo().getVanInfo().getCurrentLocation().getShouldSnap() && vanLocation != null) {
            logger.debug2("SNAP_LOC: request snap to road");
            snapToRoadRequest = SnapToRoadHelper.snapToRoad(vanLocation, ViaRiderApplication.getInstance().getString(R.string.string_google_roads_key), new SnapToRoadsCallback(this, rideStateResponse, slideVanMarker, vanLocation));
        } else {
            logger.debug2("SNAP_LOC: set van loc");
            if (vanLocation != null)
                showVanMarker(vanLocation, rideStateResponse.getCurrentRideDetails().getRideInfo().getVanInfo().getCurrentLocation().getBearing(), slideVanMarker, rideStateResponse.getRideSupplier());
        }

    }

    /**
     * Moves the camera onto the van, keeping the zoom; the callback, when given, runs once the move
     * started.
     */
    void showVanLocation(@NonNull LatLng vanLocation, @Nullable Runnable onShown) {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(vanLocation));
        }
        if (onShown != null) {
            onShown.run();
        }
    }

    void showVanMarker(LatLng van, double bearing, boolean allowAnimation, RideSupplier rideSupplier) {
        logger.debug2("CHECK_BOARDING, VAN_MOVEMENT: HB response: slide van = " + allowAnimation);

        // If more than 30 s have passed since the last update, the van jumps rather than slides.
        // On the very first call lastVanUpdateTime is 0, so this is true.
        boolean enableSpinAnimation = (System.currentTimeMillis() - lastVanUpdateTime) > TimeUnit.SECONDS.toMillis(30);
        if (map == null) return;

        // A new marker is flat and anchored at its centre, so the bearing rotates it on the map
        // around its middle. It is also recorded in vanMarkers for clearAllVanMarkers.
        if (vanMarker == null) {
            if (vanMarkers == null) {
                vanMarkers = new ArrayList<>();
            }
            logger.debug2("CHECK_BOARDING, BOARDING_CHECK, !!! ADD VAN MARKER !!!");
            Drawable vectorDrawable = getVanIcon(rideSupplier);
            vanHeight = vectorDrawable.getIntrinsicHeight();
            vanWidth = vectorDrawable.getIntrinsicWidth();
            vanMarker = map
                    .addMarker(new MarkerOptions()
                            .position(van)
                            .icon(toBitmapDescriptor(vectorDrawable))
                            .anchor(0.5f, 0.5f)
                            .flat(true)
                            .rotation((float) bearing));

            vanMarkers.add(vanMarker);

            notifyRouteSelected(van);
            postEvent(new VanMarkerAddedEvent());
            postEvent(new LocationEvent(false));
        } else {
            if (allowAnimation && !enableSpinAnimation) {
                // The slide lasts as long as the gap since the previous update. For example,
                // updates 5 s apart give a 5000 ms slide, which animateVanMarker then clamps.
                long duration = System.currentTimeMillis() - lastVanUpdateTime;
                animateVanMarker(van, (float) bearing, duration, animationCallback);
                logger.debug2("CHECK_BOARDING, VAN_MOVEMENT: position: " + van + " duration: " + (System.currentTimeMillis() - lastVanUpdateTime));
            } else {
                // The jump path also resets flat, anchor, rotation and icon. A supplier change is
                // therefore applied here but not while sliding.
                logger.debug2("CHECK_BOARDING, setVanMarker");
                vanMarker.setFlat(true);
                vanMarker.setPosition(van);
                vanMarker.setAnchor(0.5f, 0.5f);
                vanMarker.setRotation((float) bearing);
                Drawable vectorDrawable = getVanIcon(rideSupplier);
                vanHeight = vectorDrawable.getIntrinsicHeight();
                vanWidth = vectorDrawable.getIntrinsicWidth();
                vanMarker.setIcon(toBitmapDescriptor(vectorDrawable));

                notifyRouteSelected(van);
                postEvent(new LocationEvent(true));
            }
        }
        // Stamped after either path, so the next call measures its gap from now.
        lastVanUpdateTime = System.currentTimeMillis();
        // This also makes a van hidden by hideVanMarker or hideVanRoute visible again.
        vanMarker.setVisible(true);
    }

    /**
     * Each of shared taxi, express and public transport has its own pickup pin icon. Any other
     * supplier gets the plain PICKUP_MARKER.
     */
    public Drawable getSupplierIcon(RideSupplier rideSupplier) {
        if (rideSupplier == RideSupplier.SHARED_TAXI) {
            return SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.SHARED_TAXI_MARKER);

        } else if (rideSupplier == RideSupplier.VIA_EXPRESS) {
            return SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.VIA_EXPRESS_MARKER);

        } else if (rideSupplier == RideSupplier.PUBLIC_TRANSPORT) {
            return SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.PUBLIC_TRANSPORT_MARKER);
        }
        return SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.PICKUP_MARKER);
    }


    public void setDropoffIcon(Drawable vectorDrawable) {
        if (dropoffMarker != null) {
            dropoffHeight = vectorDrawable.getIntrinsicHeight();
            dropoffWidth = vectorDrawable.getIntrinsicWidth();
            dropoffMarker.setIcon(toBitmapDescriptor(vectorDrawable));
        }
    }

    /**
     * Compares with exact LatLng equality, so a point that differs by any fraction of a degree
     * does not match.
     */
    public boolean isFavoritePosition(LatLng value) {
        for (Marker marker : favoriteMarkers) {
            if (marker.getPosition().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the van and draws the line it still has to drive: to the pickup before the trip
     * starts, to the dropoff (or destination) after.
     */
    public void updateVanRoute(LatLng van, RideSupplier supplier, boolean isTripStarted) {
        if (map == null || van == null) {
            return;
        }
        // The bearing is taken from the van's last drawn position to the new one, or 0 for the
        // first van. Sliding is allowed unless an API error is pending.
        float bearing = vanMarker != null ? (float) computeBearing(vanMarker.getPosition(), van) : 0f;
        showVanMarker(van, bearing, !hasApiError, supplier);
        // After the trip starts, the target is the dropoff pin, or the destination pin when there
        // is no dropoff. Before that, it is the pickup pin. With no target, the line is removed.
        Marker target = isTripStarted ? (dropoffMarker != null ? dropoffMarker : destinationMarker) : pickupMarker;
        if (target == null) {
            clearPolyline();
            return;
        }
        // The line is a straight two-point segment from the van to the target pin, not a road
        // path.
        List<LatLng> points = Arrays.asList(van, target.getPosition());
        // The line is reused across calls, and setVisible undoes an earlier hideRoute.
        if (vanRoute == null) {
            vanRoute = map.addPolyline(new PolylineOptions().addAll(points)
                    .width(getAppResources().getDimension(R.dimen.polyline_width))
                    .color(ContextCompat.getColor(activity, R.color.ride_visualization_polyline)));
        } else {
            vanRoute.setPoints(points);
            vanRoute.setVisible(true);
        }
    }

    /**
     * Removes the line and nulls the field, so the next updateVanRoute builds a new one. hideRoute
     * instead keeps the line for reuse.
     */
    public void clearPolyline() {
        if (vanRoute != null) {
            vanRoute.remove();
            vanRoute = null;
        }
    }

    public void hideRoute() {
        if (vanRoute != null) {
            vanRoute.setVisible(false);
        }
    }

    public void resetRoute() {
        clearPolyline();
    }

    /**
     * Hides without removing anything, so a later updateVanRoute shows both again.
     */
    public void hideVanRoute() {
        hideRoute();
        hideVanMarker();
    }

    /**
     * Drops the route line and the proposal dropoff bubble, which only the pickup-dropoff mode
     * shows.
     */
    public void clearRouteOverlays() {
        clearPolyline();
        removeProposalDropoffMarker();
    }

    // Stops are the pickup and dropoff pins, waypoints the origin and destination pins, bubbles
    // the titled proposal markers.
    private static void setVisible(boolean visible, Marker... markers) {
        // Null markers are skipped, so callers can pass fields that were never set.
        for (Marker marker : markers) {
            if (marker != null) {
                marker.setVisible(visible);
            }
        }
    }

    /**
     * The reset methods remove markers from the map and null their fields. The matching hide
     * methods only make the markers invisible, keeping them for reuse.
     */
    public void resetStopMarkers() {
        removePickupMarker();
        removeDropoffMarker();
    }

    public void hideStopMarkers() {
        setVisible(false, pickupMarker, dropoffMarker);
    }

    public void resetWaypoints() {
        removeOriginMarker();
        removeDestinationMarker();
    }

    public void hideWaypoints() {
        setVisible(false, originMarker, destinationMarker);
    }

    public void hideBubble() {
        setVisible(false, proposalPickupMarker, proposalDropoffMarker);
    }

    public void resetBubble() {
        removeProposalPickupMarker();
        removeProposalDropoffMarker();
    }

    /**
     * Removes all six route markers: pickup, dropoff, origin, destination and both bubbles. The
     * van, the line and the favorites stay.
     */
    public void clearRouteMarkers() {
        resetStopMarkers();
        resetWaypoints();
        resetBubble();
    }

    /**
     * Clears the route line first, then every route marker, leaving only the van and the
     * favorites.
     */
    public void resetRouteView() {
        resetRoute();
        clearRouteMarkers();
    }

    /**
     * Full reset: the route view, every van marker along with pending snap and animation work, and
     * the favorites.
     */
    public void resetDrawing() {
        resetRouteView();
        clearAllVanMarkers();
        clearFavoriteMarkers();
    }

    /**
     * The origin pin follows the camera target and turns to the disabled pin outside the service
     * area.
     */
    public void updateServiceAreaState(LatLng target, boolean insideServiceArea) {
        // Order matters. setOriginIcon does nothing without a marker, so setOriginMarker must
        // create it first. A newly created pin starts with ORIGIN_PIN until the next line sets the
        // icon for the service-area state.
        setOriginMarker(target);
        setOriginIcon(SeasonalConfigRepository.getInstance().getIcon(insideServiceArea ? MarkerIcon.ORIGIN_PIN : MarkerIcon.MARKER_DISABLED));
    }
}
