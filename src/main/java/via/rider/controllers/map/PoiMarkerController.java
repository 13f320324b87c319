package via.rider.controllers.map;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import via.rider.AppDefaults;
import via.rider.components.map.PoiMarkerView;
import via.rider.dialogs.PoiDetailsDialog;
import via.rider.dialogs.PoiSelectionDialog;
import via.rider.frontend.entity.poi.PoiType;
import via.rider.address.view.LatLngPredicate;
import via.rider.model.MapIconPair;
import via.rider.model.PickupDropoffType;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.PoiRepository;
import via.rider.repository.entities.PoiEntity;
import via.rider.util.LocationUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps map markers for stored POIs inside the visible bounds, merging markers whose icons overlap
 * on screen.
 */
public class PoiMarkerController extends BaseMapController{

    static final ViaLogger log = ViaLogger.create(PoiMarkerController.class);

    private final FeatureToggleRepository featureToggleRepository;

    Map<LatLng, Marker> poiMarkers;
    private Map<LatLng, PoiEntity> poiEntities;
    private List<LatLng> visiblePois;
    private List<LatLng> mergedPois;
    private Set<LatLng> differentTypePois;
    private Map<PoiType, MapIconPair> iconsByType;

    private LatLngBounds visibleBounds;
    private boolean poiMarkersShown;

    public PoiMarkerController(Activity activity, GoogleMap map) {

        super(activity, map);

        PoiRepository poiRepository = new PoiRepository();
        // Each new POI list replaces the whole lookup and redraws; a null list keeps the previous
        // entities.
        poiRepository.getMapPoiListAsync().observe((LifecycleOwner) activity, entities -> {

            if (entities != null) {
                poiEntities = new HashMap<>();
                for (PoiEntity entity : entities) {
                    poiEntities.put(entity.getLatLng(), entity);
                }
                updatePoiMarkersOnCameraChange(null);
            }
        });
        featureToggleRepository = new FeatureToggleRepository(activity);

        iconsByType = new HashMap<>();
        for (PoiType type: PoiType.values()) {
            BitmapDescriptor defaultIcon = UiUtils.bitmapDescriptorFromResource(this.activity, type.getIconResId());
            // The selected icon is built with a count of 2, matching what getMarkerIcon uses for a
            // pair of merged POIs.
            BitmapDescriptor selectedIcon = createMarkerIcon(type, 2);
            iconsByType.put(type, new MapIconPair(defaultIcon, selectedIcon));
        }

    }

    private Map<LatLng, Point> toScreenPositions(List<LatLng> entries){
        Map<LatLng, Point> screenPositions = new HashMap<>();
        // ...store corresponding screen points
        for (LatLng entry : entries) {
            screenPositions.put(entry, map.getProjection().toScreenLocation(entry));
        }
        return screenPositions;
    }

    /** Returns the locations of all stored POIs within the visible bounds */
    private Single<List<LatLng>> getPoisInBounds(){
        return Observable.fromIterable(poiEntities.values())
                .map(PoiEntity::getLatLng)
                .filter((Predicate<LatLng>) visibleBounds::contains)
                .toList();
    }

    private void removeStalePoiMarkers() {
        List<Marker> toRemove = new ArrayList<>();
        for (Marker marker : poiMarkers.values()) {
            if (!visiblePois.contains(marker.getPosition())) {
                toRemove.add(marker);
            }
        }
        for (Marker marker : toRemove) {
            removeMarkerWithAnimation(marker, new RemoveMarkerListener(this, marker));
        }
    }

    // Must be called on UI thread.
    private void updatePoiMarkers(){
        // Created lazily on the first update, so it stays null until markers have been processed;
        // setPoiMarkersShown relies on that.
        if (poiMarkers == null){
            poiMarkers = new HashMap<>();
        }

        // Remove current pins outside the visible bounds
        removeStalePoiMarkers();

        // Add new POI markers in visible bounds
        long startDelay = 0;
        for (LatLng entrance : visiblePois) {
            if (!poiMarkers.containsKey(entrance)) {
                addPoiMarker(entrance, startDelay);
            } else {
                Marker marker = poiMarkers.get(entrance);
                marker.setIcon(getMarkerIcon(entrance));
            }
            // Spread out animation start times between 0 and 400ms
            startDelay += (400 / visiblePois.size());
        }
    }

    private BitmapDescriptor createMarkerIcon(PoiType type, int count) {

        PoiMarkerView markerView = new PoiMarkerView(activity);
        markerView.setMarkerIcon(type.getIconResId());
        markerView.setTvCount(count);
        return BitmapDescriptorFactory.fromBitmap(markerView.getBitmap());
    }

    private BitmapDescriptor getMarkerIcon(LatLng entrance) {
        // A POI appears in mergedPois once for each hidden POI that overlapped it, so its count is
        // that frequency plus itself. Example: two absorbed neighbours give frequency 2 and a
        // count of 3.
        if (mergedPois.contains(entrance)) {
            int count = Collections.frequency(mergedPois, entrance) + 1;
            // Counts above 2 need a freshly drawn icon with the number; a pair reuses the cached
            // selected icon.
            if (count > 2) {
                // Mixed-type groups use the GENERAL icon instead of any single member's type.
                if (differentTypePois.contains(entrance)) {
                    return createMarkerIcon(PoiType.GENERAL, count);
                } else {
                    return createMarkerIcon(poiEntities.get(entrance).getPoiType(), count);
                }
            } else {
                if (differentTypePois.contains(entrance)) {
                    return iconsByType.get(PoiType.GENERAL).getSelectedIcon();
                } else {
                    return iconsByType.get(poiEntities.get(entrance).getPoiType()).getSelectedIcon();
                }
            }
        } else {
            return iconsByType.get(poiEntities.get(entrance).getPoiType()).getDefaultIcon();
        }
    }

    /**
     * Finds any overlapping POIs in the given list and only keeps the first of
     * each set that overlaps, then stores the result in {@link #visiblePois} and updates the markers.
     * The filtering is performed in the background.
     */
    @SuppressLint("CheckResult")
    private void filterAndUpdateMarkers(List<LatLng> entries, Map<LatLng, Point> screenPositions){

        List<LatLng> merged = new ArrayList<>();
        Set<LatLng> differentTypes = new HashSet<>();
        Observable.fromCallable((Callable<List<LatLng>>) () -> filterOverlappingPois(entries, screenPositions, merged, differentTypes))
                .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<List<LatLng>>) latLngs -> {
                // Set before updatePoiMarkers, which reads visiblePois to decide what to add and
                // remove. The merged lists are swapped in with it, here on the main thread, which
                // reads them.
                mergedPois = merged;
                differentTypePois = differentTypes;
                visiblePois = latLngs;
                updatePoiMarkers();
            },
            throwable -> log.error2("filterOverlappingAndUpdateMarkers Failed to filter poi list",throwable));

    }

    /**
     * Greedy in list order: each entry is kept unless it overlaps an already kept POI, so the
     * earlier entry wins. An entry that overlaps several kept POIs is counted against each of
     * them. This method fills the given merged and differentTypes, which become mergedPois and
     * differentTypePois (read by getMarkerIcon and onMarkerSelected2) once they are swapped in.
     */
    private List<LatLng> filterOverlappingPois(List<LatLng> entries, Map<LatLng, Point> screenPositions,
                                               List<LatLng> merged, Set<LatLng> differentTypes) {
        List<LatLng> finalVisiblePois = new ArrayList<>();
        for (LatLng entry : entries) {
            boolean shouldInclude = true;
            for (LatLng otherPoi : finalVisiblePois) {
                if (overlaps(entry, otherPoi, screenPositions)) {
                    shouldInclude = false;
                    merged.add(otherPoi);
                    // Any overlapping entry of a different type marks the kept POI as mixed, even
                    // if others match it.
                    if (!(poiEntities.get(otherPoi).getPoiType().equals(poiEntities.get(entry).getPoiType()))){
                        differentTypes.add(otherPoi);
                    }
                }
            }
            if (shouldInclude) finalVisiblePois.add(entry);
        }
        return finalVisiblePois;
    }

    /**
     * Responsible for displaying POI markers and determining which specific pins are on screen.
     * A certain amount of processing may be done here, so for clarity, the process runs as follows:
     * <ol>
     *     <li>Get an initial list of POIs within the {@link #visibleBounds} frame</li>
     *     <li>Convert the entries to screen locations, and store these relative {@code (x,y)}
     *     coordinates in a {@link Map}, using the same key.</li>
     *     <li>filter the initial list of POIs, and update the map markers</li>
     * </ol>
     */
    @SuppressLint("CheckResult")
    public void updatePoiMarkersOnCameraChange(@Nullable LatLngPredicate predicate) {

        log.debug2("DISABLED PICKUP BUTTON: updatePoiMarkersOnCameraChange()");

        // Record bounds. Starting point if view changes before markers process.
        visibleBounds = LocationUtils.getVisibleBounds(activity, map);

        // Don't load anything until POIs are initialized, and the setting is enabled
        if (poiEntities == null || !featureToggleRepository.isShowPoiOverlay()) {
            return;
        }

        // Determine POIs within the bounds
        getPoisInBounds()
                // Flatten the list into single points
                .toObservable()
                .flatMap(
                        (Function<List<LatLng>, Observable<LatLng>>)Observable::fromIterable
                )

                // Keep only the points accepted by the predicate
                .filter((Predicate<LatLng>) poi -> predicate == null || predicate.test(poi))
                .toList()
                .subscribeOn(Schedulers.computation())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                // Convert the entries to screen locations, and store these relative (x,y) coordinates in a Map, using the same key.
                .subscribe(entries -> {
                    // Screen positions are computed here, after switching threads, since the
                    // filtering step only reads the stored points.
                    filterAndUpdateMarkers(entries, toScreenPositions(entries));
                },throwable -> {
                    log.error2("updatePoiMarkersOnCameraChange Failed to get visible poi list", throwable);
                });
    }

    /** @return indication, if manually selected */
    public boolean isManuallySelected2(LatLng location) {
        return poiEntities != null
                && poiEntities.containsKey(location)
                && poiEntities.get(location).isManuallySelected();
    }

    /**
     * Stores the value and propagates it to the managed markers.
     */
    public void setPoiMarkersShown(boolean show) {
        // The flag is stored even before any markers exist, and addPoiMarker reads it for new
        // markers.
        log.info2("showPoiMarkers = " + show);
        // Store the result
        poiMarkersShown = show;

        // Return if no markers have been added yet
        if (poiMarkers == null) {
            return;
        }
        // Apply the result to all managed elements
        for (Marker marker : poiMarkers.values()) {
            if (show) {
                // Only changes markers whose visibility differs, so repeated calls do not restart
                // animations.
                if (!marker.isVisible()) {
                    addMarkerWithAnimation(marker, 0);
                }
            } else {
                if (marker.isVisible()) {
                    // No custom listener is passed, so the marker stays in poiMarkers and is only
                    // hidden when the fade ends.
                    removeMarkerWithAnimation(marker, null);
                }
            }
        }
    }

    public boolean isVisiblePoi(LatLng entrance) {
        return visiblePois.contains(entrance);
    }

    private void addPoiMarker(LatLng entrance, long startDelay) {
        Marker marker =
                map.addMarker(
                        new MarkerOptions()
                                .position(entrance)
                                .zIndex(-1)
                                .icon(getMarkerIcon(entrance)));

        // Add marker according to the poiMarkersShown value
        if (poiMarkersShown) {
            addMarkerWithAnimation(marker, startDelay);
        } else {
            // Markers are still created and recorded while hidden, so showing them later only
            // needs a fade-in.
            marker.setVisible(false);
        }

        log.debug2("Adding poi marker " + marker.getPosition().toString());
        poiMarkers.put(entrance, marker);
    }

    private void removeMarkerWithAnimation(Marker marker, AnimatorListenerAdapter customListener){

        log.debug2("DISABLED PICKUP BUTTON: removeMarkerWithAnimation() start");

        ObjectAnimator animation;
        animation = ObjectAnimator.ofFloat(
                marker, "alpha",
                AppDefaults.MAX_FRACTION.floatValue(),
                AppDefaults.MIN_FRACTION.floatValue());
        if (customListener != null){
            animation.addListener(customListener);
        }
        animation.setDuration(400);
        animation.start();
        // Added after start(); the listener still receives the end callback because the animation
        // lasts 400 ms.
        animation.addListener(new HideMarkerListener(this, marker));
    }

    private void addMarkerWithAnimation(Marker marker, long startDelay) {

        log.debug2("DISABLED PICKUP BUTTON: addMarkerWithAnimation() start");

        marker.setVisible(true);
        // Alpha is reset before becoming visible so the marker does not flash at full opacity.
        marker.setAlpha(0f);
        ObjectAnimator animation = ObjectAnimator.ofFloat(
                marker,
                "alpha",
                AppDefaults.MIN_FRACTION.floatValue(),
                AppDefaults.MAX_FRACTION.floatValue());
        animation.setStartDelay(startDelay);
        animation.setDuration(400);
        animation.start();
        animation.addListener(new AddMarkerListener(this));
    }

    private boolean overlaps(LatLng entranceA, LatLng entranceB, Map<LatLng, Point> screenPositions){
        Rect rectA = getScreenRect(entranceA, screenPositions);
        Rect rectB = getScreenRect(entranceB, screenPositions);
        return rectsOverlap(rectA, rectB);
    }

    private Rect getScreenRect(LatLng entranceA, Map<LatLng, Point> screenPositions) {
        Point entrancePoint = screenPositions.get(entranceA);
        PoiType type = poiEntities.get(entranceA).getPoiType();
        int iconWidth = type.getIconWidth();
        int iconHeight = type.getIconHeight();
        // The rectangle starts at the anchor point and extends right and down by the type's icon
        // size.
        return new Rect(entrancePoint.x, entrancePoint.y, entrancePoint.x + iconWidth, entrancePoint.y + iconHeight);
    }

    private boolean rectsOverlap(Rect r1, Rect r2) {
        // Besides intersecting, the left edges must be closer than 40% of r1's width. Integer
        // math: a width of 25 gives 25 / 10 * 4 = 8.
        boolean xOverlap = (r1.left < r2.right && r2.left < r1.right) &&
                (Math.abs(r2.left - r1.left) < (r1.right - r1.left) / 10 * 4);

        // Vertically, the bottom edges must be closer than 40% of r1's height, using the same
        // integer rounding.
        boolean yOverlap = (r1.top < r2.bottom && r2.top < r1.bottom) &&
                (Math.abs(r2.bottom - r1.bottom) < (r1.bottom - r1.top) / 10 * 4);

        return xOverlap && yOverlap;
    }


    /**
     * Called when a markerView is selected by the customer.
     * Displays a {@link PoiDetailsDialog PoiDetailsDialog} if the current POIs contains the
     * given location.
     *
     * @param poi the marker location the user clicked on
     */
    public void onMarkerSelected2(
            LatLng poi,
            PickupDropoffType pickupDropoffType,
            @Nullable LatLngPredicate locationPredicate,
            @Nullable PoiSelectionDialog.PoiListener poiSelectionListener
    ) {

        if (visiblePois.contains(poi)) {

            // If this point was in close proximity to another, then it is part of a merged set.
            if (mergedPois.contains(poi)) {
                log.debug2("DISABLED PICKUP BUTTON: onMarkerSelected(), marker is merged, PoiSelectionListener is " + poiSelectionListener);
                updatePoiMarkersOnCameraChange(locationPredicate);
                if (poiSelectionListener != null) {
                    poiSelectionListener.onClose();
                }
                return;
            }

            // Find the entityfor this entrance
            PoiEntity entity = poiEntities.get(poi);

            // Create the dialog
            PoiDetailsDialog poiDialog = new PoiDetailsDialog(
                    activity,
                    entity,
                    pickupDropoffType,
                    poiSelectionListener);

            poiDialog.show();
        } else {
            // The listener is closed here too, so callers get onClose whenever no dialog is shown.
            log.errorMessage("onMarkerSelected: a location " + poi.toString() + " was required, but not found in current poi list");
            if (poiSelectionListener != null) {
                poiSelectionListener.onClose();
            }
        }
    }

    @Nullable
    public PoiEntity getPoiEntity(LatLng location){
        return (poiEntities != null) ? poiEntities.get(location): null;
    }
}
