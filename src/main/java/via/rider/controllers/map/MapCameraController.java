/*
 * Moves, animates and records the position of a GoogleMap camera, and turns camera and marker
 * events into callbacks and event-bus posts. The constructor and setMap both register the
 * marker-click, move and idle listeners on the current map. An idle or cancelled move goes through
 * onCameraSettled, which reports the position to MapCallback, then to every registered
 * CameraListener, then posts CameraIdleEvent. publishCameraState saves the camera into
 * lastCameraPosition, and onTap and onGestureEnd move back to that saved target. Bounds fitting
 * adds pixel padding from cameraOffset, caller offsets and a dimension resource, and the
 * animationStarted flag gates it.
 */
package via.rider.controllers.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;
import com.mparticle.MParticle;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.MapActivity;
import via.rider.address.view.ActionListener;
import via.rider.address.view.CameraListener;
import via.rider.callbacks.MapCallback;
import via.rider.config2.AppConfig;
import via.rider.eventbus.event.CameraEvent;
import via.rider.eventbus.event.CameraIdleEvent;
import via.rider.eventbus.event.CenterOnLocationEvent;
import via.rider.eventbus.event.MapEventType;
import via.rider.eventbus.event.MessageFlagEvent;
import via.rider.model.ZoomState;
import via.rider.repository.CityRepository;
import via.rider.util.ActivityUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.LocationUtils;
import via.rider.util.ViaLogger;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Manages the map camera position, animations and map gestures.
 */
@SuppressWarnings("Convert2Lambda")
public class MapCameraController extends BaseMapController {
	protected static final ViaLogger log = ViaLogger.create(MapCameraController.class);

	/**
	 * Receives camera changes, zoom-state changes and readiness; may be null, so each use checks
	 * it first.
	 */
	private MapCallback mapCallbacks;
	/**
	 * Keyed by listener class name, so only one listener per class; stays null until the first
	 * addCameraListener call.
	 */
	private ConcurrentHashMap<String, CameraListener> cameraListeners;

	/**
	 * Saved only by publishCameraState(false, ...); its target is where onTap and onGestureEnd
	 * move the camera back to.
	 */
	protected CameraPosition lastCameraPosition;
	protected Location lastLocation;
	protected CityRepository cityRepository;

	/**
	 * Pixel padding that fitBounds and showMyLocationAndPickup add to their bounds fits.
	 */
	private int cameraOffset = 0;
	/**
	 * Starts as NONE, which updateZoomState never computes, so its first call always reports a
	 * zoom state.
	 */
	private ZoomState zoomState = ZoomState.NONE;
	/**
	 * Set to true just before a bounds animation; while it is true, fitCameraToBounds and
	 * showMyLocationAndPickup skip animating.
	 */
	boolean animationStarted;
	/**
	 * Set by animateToLocation when an address is given; the next settle then skips
	 * onCameraChanged and clears this flag.
	 */
	boolean ignoreCameraIdle = false;
	boolean needsCameraReset;
	boolean cameraLocked = false;
	boolean dropoffRequested = false;
	private boolean startPositionSet = false;

	// Marker click listener
	private GoogleMap.OnMarkerClickListener markerClickListener = marker -> {
		// Notify subscribers about the click and the camera change, then zoom to the marker
		postEvent(MapEventType.MARKER_CLICKED);
		postEvent(MapEventType.CHANGE_STARTED);
		// Returning true consumes the click, so the map's default marker behaviour (centering and
		// info window) does not run.
		map.animateCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
						.target(marker.getPosition())
						.zoom(17).build()), new MarkerAnimationCallback(MapCameraController.this, marker));
		return true;
	};

	// Camera listeners
	private GoogleMap.OnCameraMoveCanceledListener cameraMoveCanceledListener = () -> onCameraSettled();

	/**
	 * Idle and cancelled moves share onCameraSettled, so an interrupted animation still reports
	 * its position and notifies listeners.
	 */
	private GoogleMap.OnCameraIdleListener cameraIdleListener = () -> onCameraSettled();

	private GoogleMap.OnCameraMoveListener cameraMoveListener = new CameraMoveListener(this);

	private GoogleMap.OnCameraMoveStartedListener cameraMoveStartedListener = new CameraMoveStartedListener(this);

	/**
	 * Listeners are registered at once, so the map must be non-null here.
	 */
	public MapCameraController(Activity activity, GoogleMap map, MapCallback mapCallbacks) {
		super(activity, map);
		cityRepository = new CityRepository(activity);
		this.mapCallbacks = mapCallbacks;
		initMapListeners();
	}

	/**
	 * Each setter replaces the map's previous listener, so calling this again after setMap binds
	 * the new map. Max zoom 19 caps gestures and animations alike.
	 */
	private void initMapListeners() {
		map.setOnMarkerClickListener(markerClickListener);
		map.setOnCameraMoveCanceledListener(cameraMoveCanceledListener);
		map.setOnCameraIdleListener(cameraIdleListener);
		map.setOnCameraMoveListener(cameraMoveListener);
		map.setOnCameraMoveStartedListener(cameraMoveStartedListener);

		map.setMaxZoomPreference(19);
	}

	private void resetCameraState() {

		if (cameraListeners != null && !cameraListeners.isEmpty()) {
			for (CameraListener listener : cameraListeners.values()) {
				listener.onCameraIdle();
			}
		}

		// Posted even when no CameraListener is registered.
		ViaRiderApplication.getInstance().getEventBus().post(new CameraIdleEvent());
	}

	private void onCameraSettled() {
		// When the flag is set, the change is not reported and the flag is cleared, so only one
		// settle is skipped.
		if (mapCallbacks != null && map != null && !ignoreCameraIdle) {
			mapCallbacks.onCameraChanged(map.getCameraPosition());
		} else {
			ignoreCameraIdle = false;
		}
		resetCameraState();
	}

	/**
	 * Zoom 16 or more is ZOOM_IN, anything lower is ZOOM_OUT; e.g. 15.9 gives ZOOM_OUT.
	 * onModelUpdated fires only on a change, onReady on every call with a map.
	 */
	final void updateZoomState() {
		// Compute zoom state
		if (map != null) {
			ZoomState zoomState = map.getCameraPosition().zoom >= 16
					? ZoomState.ZOOM_IN : ZoomState.ZOOM_OUT;
			if (!zoomState.equals(this.zoomState)) {
				if (mapCallbacks != null) {
					mapCallbacks.onModelUpdated(zoomState);
				}
				this.zoomState = zoomState;
			}
			if (mapCallbacks != null) {
				mapCallbacks.onReady();
			}
		}
	}

	@Override
	public CameraPosition getCameraPosition() {
		return map.getCameraPosition();
	}

	@Override
	public LatLng getCameraTarget() {
		return map.getCameraPosition().target;
	}

	public int getCameraOffset() {
		return cameraOffset;
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public boolean isStartPositionSet() {
		return startPositionSet;
	}

	public boolean isCameraLocked() {
		return cameraLocked;
	}

	/**
	 * Waits 100 ms on a new thread, then animates on the main thread, where GoogleMap calls must
	 * run, to the marker at zoom 13.35.
	 */
	@SuppressLint("CheckResult")
	public void resetDropoff(@NonNull LatLng marker) {
		// Delay for 100ms before animating to the requested target
		Completable.timer(100, TimeUnit.MILLISECONDS)
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(() -> {
					log.debug2("resetDropoff: current camera target = " + getCameraTarget().toString() +
							", requested target = " + marker.toString());
					map.animateCamera(
							CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
									.target(marker)
									.zoom(13.35f)
									.build()), new ResetDropoffCallback(MapCameraController.this, marker));
				});
	}

	public void setLastLocation(Location lastLocation) {
		this.lastLocation = lastLocation;
	}

	/**
	 * moveCamera is instant, so publishCameraState(false) saves the new target at zoom 17 as
	 * lastCameraPosition.
	 */
	public void moveCameraToStartPosition2(@NonNull LatLng target) {
		log.debug2("moveCameraToStartPosition(" + target.toString() + ")");
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(target).zoom(17f).build()));
		publishCameraState(false, null);
		startPositionSet = true;
	}

	@Override
	public void onTap() {
		// Does nothing until a position has been saved; newLatLng keeps the current zoom.
		if (lastCameraPosition != null) {
			CameraUpdate update = CameraUpdateFactory.newLatLng(lastCameraPosition.target);
			map.moveCamera(update);
		}
	}

	/**
	 * Bounds cover origin and destination, plus lastLocation when notifyListeners is true. Padding
	 * is extraOffset plus map_offset_top, plus bottomOffset outside a ride; e.g. 40 + 100 + 200 =
	 * 340 px on each side.
	 */
	private void fitCameraToBounds(@NonNull LatLng originLocation, @NonNull LatLng destinationLocation,
								   boolean notifyListeners, int extraOffset, MapActivity.ActionCallback callback,
								   boolean inRide, int bottomOffset) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (originLocation != null) {
			builder.include(originLocation);
		}
		if (destinationLocation != null) {
			builder.include(destinationLocation);
		}
		if (notifyListeners) {
			builder.include(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
		}
		LatLngBounds bounds = builder.build();

		// Set offset depending if we are in ride or not
		int totalOffset = extraOffset
				+ getAppResources().getDimensionPixelOffset(R.dimen.map_offset_top);
		if (!inRide) {
			totalOffset += bottomOffset;
		}
		CameraUpdate update = null;
		// Below 340 by LocationUtils.distanceBetween, the bounds and padding are ignored and the
		// camera centres on the midpoint at zoom 16.
		if (LocationUtils.distanceBetween(originLocation, destinationLocation) < 340) {
			update = CameraUpdateFactory.newLatLngZoom(LocationUtils.midpoint(originLocation, destinationLocation), 16);
		} else if (inRide) {
			log.debug2("BOARDING_CHECK, inRide, offset = " + totalOffset);
			update = CameraUpdateFactory.newLatLngBounds(bounds, totalOffset);
		} else {
			log.debug2("BOARDING_CHECK, offset = " + totalOffset);
			update = CameraUpdateFactory.newLatLngBounds(bounds, totalOffset);
		}

		try {
			// A fit requested while animationStarted is true is dropped, but the caller's callback
			// still runs below.
			if (!animationStarted) {
				animationStarted = true;
				map.animateCamera(update, new CameraSaveCallback(this));
			}
		} catch (IllegalStateException e) {
			log.debug2("Can't animate camera: " + e.getMessage());
		}

		// If provided, notify caller that we started the animation flow
		if (callback != null) {
			callback.method();
		}
	}

	@Override
	public void setMap(GoogleMap map) {
		this.map = map;
		// Listeners were bound to the previous map, so they are registered again on the new one.
		needsCameraReset = false;

		// Reset map listeners
		initMapListeners();
	}

	/**
	 * Sets dropoffRequested and posts CenterOnLocationEvent before the zoom-17 animation starts,
	 * not when it ends.
	 */
	public void showCenteredAt(@NonNull LatLng location2) {

		dropoffRequested = true;

		CameraPosition.Builder camBuilder = new CameraPosition.Builder();
		camBuilder.zoom(17);
		camBuilder.target(location2);

		ViaRiderApplication.getInstance().getEventBus().post(new CenterOnLocationEvent(true));
		map.animateCamera(CameraUpdateFactory.newCameraPosition(camBuilder.build()), new CameraFinishCallback(MapCameraController.this));
	}

	/**
	 * Forwards the map's move-start reason to every registered listener.
	 */
	void notifyCameraMoveStarted (int reason) {
		if (cameraListeners != null && !cameraListeners.isEmpty()) {
			for (CameraListener listener : cameraListeners.values()) {
				listener.onCameraMoveStarted(reason);
			}
		}
	}

	@Override
	public void onZoom(double zoomBy) {
		// Calculate the map's new zoom level
		final double newZoomLevel = map.getCameraPosition().zoom + zoomBy;

		// Calculate the camera's new position
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				map.getCameraPosition().target, (float) newZoomLevel);

		// Move the camera to reflect the updates
		map.moveCamera(cameraUpdate);
	}

	@Override
	public void onPan(float x, float y) {
		CameraUpdate cameraUpdate = CameraUpdateFactory.scrollBy(x, y);
		map.moveCamera(cameraUpdate);
	}

	/**
	 * Optionally moves the map back to the last saved position and publishes the camera state
	 *
	 */
	@Override
	public void onGestureEnd(boolean revertMapToLastPosition) {
		// Only the target is restored and the zoom is kept; passing true leaves lastCameraPosition
		// unchanged, while the other branch saves the current position.
		if (revertMapToLastPosition && lastCameraPosition != null) {
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(lastCameraPosition.target);
			map.moveCamera(cameraUpdate);

			publishCameraState(true, null);
		} else {
			publishCameraState(false, null);
		}
	}

	public void animateToLocation(LatLng target, String address, boolean animateZoom, int zoom,
								  ActionListener listener) {
		if (map != null) {
			ignoreCameraIdle = !TextUtils.isEmpty(address);
			map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
							.target(target)
							.zoom(animateZoom ? zoom : map.getCameraPosition().zoom).build()), 400,
					new CameraAnimationCallback(MapCameraController.this, address, listener));
		}
	}

	public void setCameraOffset(int cameraOffset) {
		this.cameraOffset = cameraOffset;
	}

	public void removeCameraListener(@NonNull CameraListener listener) {
		// Removal is by class name, so any instance of the registered listener's class removes it.
		log.debug2("CAM_LISTENER: Removing map camera listener: " + listener.getClass().getCanonicalName());
		if (cameraListeners != null && cameraListeners.containsKey(listener.getClass().getName())) {
			log.debug2("CAM_LISTENER: Removing map camera listener. Size before: " + cameraListeners.size());
			cameraListeners.remove(listener.getClass().getName());
			log.debug2("CAM_LISTENER: Removing map camera listener. Size after: " + cameraListeners.size());
		}
	}

	public void centerOnLocation(@NonNull Location location) {
		showCenteredAt(new LatLng(location.getLatitude(), location.getLongitude()));
	}

	public void centerOnLastKnownLocation(boolean animateZoom, int zoom, ActionListener listener) {
		// Without lastLocation it uses the city centre and checks latitude and longitude
		// separately; e.g. centre latitude 0 with longitude 34.8 combines the default latitude
		// with 34.8. A null address means the resulting settle is reported.
		if (ActivityUtils.isActivityValid(activity)) {
			LatLng loc;
			if (lastLocation == null) {
				// Use the city center, falling back to the default location
				double latitude = cityRepository.getCity().getCityCenter().getLat() != 0
						? cityRepository.getCity().getCityCenter().getLat() : AppConfig.LocationConfig.getDefaultLocation2().getLatitude();
				double longitude = cityRepository.getCity().getCityCenter().getLng() != 0
						? cityRepository.getCity().getCityCenter().getLng() : AppConfig.LocationConfig.getDefaultLocation2().getLongitude();
				loc = new LatLng(latitude, longitude);
			} else {
				loc = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			}
			log.debug2("GEOCODER_CHECK, centerOnLastKnownLocation: " + loc);
			animateToLocation(loc, null, animateZoom, zoom, listener);
		}
	}

	/**
	 * Stores the position of the camera when a behaviour is requested
	 */
	void publishCameraState(boolean updateCamera, String animationId) {
		// With updateCamera true the saved position is kept; the MessageFlagEvent is posted either
		// way.
		if (!updateCamera && map != null) {
			lastCameraPosition = map.getCameraPosition();
		}
		postEvent(new MessageFlagEvent(updateCamera, animationId));
	}

	/**
	 * The caller's notifyListeners goes into the inRide slot with bottomOffset 0, so the padding
	 * is always cameraOffset plus map_offset_top, and lastLocation is never added.
	 */
	public void fitBounds (@NonNull LatLng originLocation, @NonNull LatLng destinationLocation,
						   boolean notifyListeners) {
		fitCameraToBounds(originLocation, destinationLocation, false, cameraOffset,
				null, notifyListeners, 0);
	}

	public void fitBoundsWithOptions (@NonNull LatLng originLocation, @NonNull LatLng destinationLocation,
									   boolean notifyListeners, int topOffset,
									   MapActivity.ActionCallback callback, boolean inRide, int bottomOffset) {
		fitCameraToBounds(originLocation, destinationLocation, notifyListeners, topOffset,
				callback, inRide, bottomOffset);
	}

	/**
	 * Padding is cameraOffset + topOffset + map_offset_top; e.g. 20 + 30 + 100 = 150 px. After the
	 * guarded 400 ms animation, a MapLoadedCallback with the same arguments is registered and runs
	 * once the map finishes rendering.
	 */
	public void showMyLocationAndPickup(@NonNull LatLng fromLocation, @NonNull Location location,
										@Nullable MapActivity.ActionCallback callback, int topOffset) {
		log.debug2("IN_RIDE, showMyLocAndPickup");

		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (fromLocation != null) {
			builder.include(fromLocation);
		}
		if (location != null) {
			builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
		}
		LatLngBounds bounds = builder.build();

		// Set offset
		int totalOffset = cameraOffset + topOffset;
		log.debug2("BOARDING_CHECK, showMyLocAndPickup, " + cameraOffset);
		CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds,
				totalOffset + getAppResources().getDimensionPixelOffset(R.dimen.map_offset_top));

		try {
			if (!animationStarted) {
				animationStarted = true;
				map.animateCamera(update, 400, new CameraResetCallback(MapCameraController.this));
			}
		} catch (IllegalStateException e) {
			log.debug2("Can't animatie camera: " + e.getMessage());
		}

		// If provided, notify caller that we started the animation flow
		if (callback != null) {
			callback.method();
		}

		map.setOnMapLoadedCallback(new MapLoadedCallback(this, fromLocation, location, callback, topOffset));
	}

	/**
	 * Animates to the van at zoom 17 with no completion callback; the caller's callback runs right
	 * away, not when the animation ends.
	 */
	public void showVanLocation(@NonNull LatLng vanLatLon, @Nullable MapActivity.ActionCallback callback) {
		log.debug2("IN_RIDE, showVanLocation");

		CameraPosition.Builder camBuilder = new CameraPosition.Builder();
		camBuilder.zoom(17);
		camBuilder.target(vanLatLon);

		map.animateCamera(CameraUpdateFactory.newCameraPosition(camBuilder.build()));

		// If provided, notify caller that we started the animation flow
		if (callback != null) {
			callback.method();
		}
	}

	/**
	 * No animationStarted check here; the caller's offset is the whole padding, and its callback
	 * gets completion or cancellation.
	 */
	public void showOriginAndDestination(@NonNull LatLng originLocation, @NonNull LatLng destinationLatLng,
										 int offset, GoogleMap.CancelableCallback callback) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(originLocation);
		builder.include(destinationLatLng);
		LatLngBounds bounds = builder.build();

		log.debug2("BOARDING_CHECK, showOriginAndDestination, offset= " + offset);
		CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, offset);
		map.animateCamera(update, callback);
	}

	void reportDropoffMismatch(LatLng dropoffLocation, LatLng centerlocation) {
		AnalyticsLogger.logEventWithAttributes(
				"set_dropoff_latlng_mismatch",
				MParticle.EventType.Other,
				new DropoffEventProperties(MapCameraController.this, dropoffLocation, centerlocation));
	}

	/**
	 * 1000 ms for a long animation, otherwise 400 ms. Any exception posts
	 * SET_PICKUP_ANIMATION_CANCELLED, so subscribers still hear that the pickup animation ended.
	 */
	public void animateCameraUpdate (CameraUpdate update, boolean longDuration) {
		try {
			int time = longDuration ? 1000 : 400;
			log.debug2("animateCamera durationMs:" + time);
			map.animateCamera(update, time, new PickupAnimationCallback(MapCameraController.this));
		} catch (Exception e) {
			postEvent(new CameraEvent(CameraEvent.CameraAnimationType.SET_PICKUP_ANIMATION_CANCELLED));
		}
	}

	public boolean isFarFromCurrentLocation(@NonNull LatLng startLatLng) {
		// With location mode off or no last location the answer is true. Otherwise it checks the
		// spherical distance in metres against 1000; e.g. 999 m returns false.
		if (LocationUtils.isLocationModeEnabled(activity) && lastLocation != null && startLatLng != null) {
			LatLng currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
			Double distanceInMeters = SphericalUtil.computeDistanceBetween(currentLatLng, startLatLng);
			return distanceInMeters >= (1 * 1000);
		}

		return true;
	}

	/**
	 * Adds a new camera listener, keyed by its class name.
	 */
	public void addCameraListener(@NonNull CameraListener cameraListener) {
		// The map is created on first use, which is why other methods null-check it.
		if (this.cameraListeners == null) {
			this.cameraListeners = new ConcurrentHashMap<>();
		}

		log.debug2("CAM_LISTENER: Adding map camera listener: " + cameraListener.getClass().getCanonicalName());
		// A second listener of an already registered class is ignored, not swapped in.
		if (!this.cameraListeners.containsKey(cameraListener.getClass().getName())) {
			this.cameraListeners.put(cameraListener.getClass().getName(), cameraListener);
		}
	}
}
