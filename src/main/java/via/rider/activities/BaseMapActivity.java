package via.rider.activities;

import android.annotation.SuppressLint;
import android.content.IntentSender;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.address.view.ActionListener;
import via.rider.callbacks.MapCallback;
import via.rider.components.CurrentLocationButton;
import via.rider.components.InRideLocationButton;
import via.rider.components.MapGestureLayout;
import via.rider.components.MapWrapperLayout;
import via.rider.controllers.ControllerDispatcher;
import via.rider.controllers.map.ServiceAreaMapper.AreaType;
import via.rider.controllers.map.MapController;
import via.rider.eventbus.event.InternetConnectedEvent;
import via.rider.eventbus.event.MapEventType;
import via.rider.eventbus.event.MessageFlagEvent;
import via.rider.eventbus.event.StateEvent;
import via.rider.fragments.MapFragment;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.requests.RetryingRideRequest;
import via.rider.frontend.responses.ServicePolygons;
import via.rider.model.CallerInfo;
import via.rider.model.LocationType;
import via.rider.model.MapEvent;
import via.rider.model.ProposalDeeplink;
import via.rider.model.ZoomState;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.util.ActivityUtils;
import via.rider.util.AppConfig;
import via.rider.util.Optional;
import via.rider.util.PermissionHelper;
import via.rider.util.StringUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

/**
 * Base activity class that implements central methods for working with the map object.
 *
 *
 * This is an abstract base for activities variants that show a map as main content.
 */
@SuppressWarnings("UnusedParameters")
public abstract class BaseMapActivity extends BaseGoogleApiActivity implements MapGestureLayout.InteractionListener, MapCallback, OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleApiClient.ConnectionCallbacks {

	/**
	 * Set by subclasses; while non-null, camera moves in onCameraChanged do not rewrite the
	 * address.
	 */
	protected ProposalDeeplink proposalDeeplink = null;
	static final ViaLogger LOG4 = ViaLogger.create(BaseMapActivity.class);
	public abstract void initViews();

    public void onMapLoadedHook() {
        // hook for additional work on map load
    }

    public abstract int getMapContainerId();

    public abstract void setupMapData();

    protected abstract String getAddressText();

	protected AddressHistoryRepository addressHistoryRepository;
	protected FavoritesAddressRepository favoritesAddressRepository;

	protected SupportMapFragment mapFragment;
	protected GoogleMap googleMap;
	protected MapFragment mapFragmentHost;
	protected MapWrapperLayout mapWrapperLayout;
	protected Location lastLocation;
	protected boolean mapLoaded = false;
	protected CurrentLocationButton currentLocationButton;
	public abstract InRideLocationButton getInRideLocationButton();
    protected ControllerDispatcher mapHelper;

	private MapController googleMapController;

	/**
	 * The default map style JSON, and the same style with business POIs made visible.
	 */
	@SuppressWarnings("FieldCanBeLocal") private String mapStyleJson;
	@SuppressWarnings("FieldCanBeLocal") private String mapStyleJsonWithPoi;

	protected GoogleApiClient googleApiClient;
	List<ServiceBoundsListener> pendingServiceBoundsListeners;
    LocationSource.OnLocationChangedListener locationSourceListener;
	private boolean connected;
    LocationCallback locationCallback;
	LocationListener locationListener = new LocationUpdateForwarder(this);

	protected RideSupplier defaultService = RideSupplier.VIA;

	private int currentMapStyleIndex = -1;

	/**
	 * The location source is installed only once both the API client is connected and the map has
	 * loaded; each of onConnected and onMapReady calls this, so whichever happens second completes
	 * it.
	 */
	private void enableLocationSourceIfReady(){
        if (connected && mapLoaded) {
            GoogleMap map = getGoogleMapController2().getMap();
            map.setLocationSource(new LocationSourceAdapter(this));
        }
    }

	protected void clearMapState() {
		if (getGoogleMapController2() != null){
			getGoogleMapController2().hideTrip();
		}
	}

	protected boolean isMapReady(){
		return getGoogleMapController2() != null && getGoogleMapController2().isReady();
	}


	@Override
	protected void resetSession() {
		super.resetSession();
		LOG4.debug2("ADDRESS_ISSUES, onInternetConnected()");
		setAddressForFirstTime2();
	}

	private void setAddressForFirstTime2(){
		if (getGoogleMapController2() != null && getGoogleMapController2().isReadyForAddress()) {
			LOG4.debug2("ADDRESS_ISSUES, setAddressForFirstTime()");
			setAddressAndLocation2(null);
		}
	}

    /**
     * Centers on the start location
     */
    public void centerOnStartLocation2(){
        LatLng locationForMapStart = getCurrentLocationForMapStart2();
        LOG4.debug2("CHECK_CURRENT_LOCATION, centerOnStartLocation() setAddressForFirstTime: " + locationForMapStart);
		setAddressAndLocation2(locationForMapStart);
        if (getGoogleMapController2() != null) {
            getGoogleMapController2().moveCameraTo(locationForMapStart);
        }
    }

	/**
	 * Returns the initial user position to start from. Based on last known location.
	 * or the passed lat/lng in the intent as extras.
	 * @return The initial user position to start from.
	 */
	protected LatLng getCurrentLocationForMapStart2() {

		// lastKnown is dereferenced below without a null check, so a null current location throws
		// unless both intent extras are present.
		Coordinates lastKnown = getCurrentLocation2();

		LOG4.debug2("CHECK_CURRENT_LOCATION, getCurrentLocationForMapStart(), lastKnown: " +
				(lastKnown != null ? lastKnown.getLat() + ", " + lastKnown.getLng() : null));

		// Both extras must be present; with only one, the last known location is used for both
		// coordinates.
		if (getIntent().hasExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT") &&
				getIntent().hasExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG")){
            LOG4.debug2("CHECK_CURRENT_LOCATION, return Extra current location: " +
                    getIntent().getDoubleExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", lastKnown.getLat()) + ", " +
                    getIntent().getDoubleExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", lastKnown.getLng()));
			return new LatLng(getIntent().getDoubleExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", lastKnown.getLat()),
					getIntent().getDoubleExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", lastKnown.getLng()));
		}
        return new LatLng(lastKnown.getLat(), lastKnown.getLng());
	}

	/**
	 * Returns the helper class for controlling the map.
	 * @return The helper class for controlling the map.
	 */
	public MapController getGoogleMapController2() {
		// Lazily built once googleMap is set; returns null until then, so callers must check.
		if (googleMapController == null && googleMap != null) {
			googleMapController = new MapController(this, googleMap, this);
		}
		return googleMapController;
	}

	/**
	 * Returns the helper class for controlling the way camera moves.
	 * @return The helper class for controlling the way camera moves.
	 */
	public ControllerDispatcher getMapCameraHelper() {
		if (mapHelper == null) {
			mapHelper = new ControllerDispatcher();
		}
		return mapHelper;
	}


	protected void onBeforeMarkerClick() {
		LOG4.debug2("onBeforeMarkerClick");
	}

	protected void onCameraChangeFinished() {
		LOG4.debug2("onCameraChangeFinished");
	}

	protected void onCameraChangeStarted() {
		LOG4.debug2("onCameraChangeStarted");
	}

	protected void attachMapControls() {
		getGoogleMapController2().setCurrentLocationButton(currentLocationButton);
		if (getInRideLocationButton() != null) {
			getGoogleMapController2().setInRideLocationButton(getInRideLocationButton());
		}
	}

	/**
	 * Enables/disables the "my location" on the map according to the permissions.
	 */
	@SuppressLint("MissingPermission")
	public void enableMyLocation(){
		if (getGoogleMapController2() != null && PermissionHelper.hasPermissions(this, PermissionHelper.LOCATION_PERMISSIONS)) {
			getGoogleMapController2().setLocationDotVisible(true);
		}
	}

	protected void initMapFragment(){
        // Once a map has been received there is nothing more to request.
        if(googleMap!=null){
            return;
        }
		// The host fragment may not be attached yet; getMapAsync is then retried on a later call.
		mapFragmentHost = (MapFragment) getSupportFragmentManager().findFragmentById(getMapContainerId());
		if(mapFragmentHost==null){
			return;
		}
		mapFragmentHost.getMapAsync(this);
	}

	protected void refreshMap() {
		if (getGoogleMapController2() != null) {
			getGoogleMapController2().onCameraChanged(getGoogleMapController2().getCameraPosition());
		}
	}

	protected void setControllerEnabled(boolean enabled){
		if (getGoogleMapController2() != null) {
			getGoogleMapController2().setEnabled(enabled);
		}
	}

	/**
	 * Requests (asynchronously) the current location. Updates the controls for the case of success.
	 * Makes "sure" the {@link #lastLocation} is up to date.
	 */
	protected void requestCurrentLocation() {
        if (!ActivityUtils.isActivityReady(this)) {
			return;
		}
		// The result is applied only while a controller exists; otherwise the location is dropped
		// and lastLocation stays unchanged.
		AppConfig.getInstance().requestLocation(new AppConfig.OnLocationReceivedListener() {
            @Override
            public void onLocationReceived(Location location) {
                if (location != null) {
                    if (getGoogleMapController2() != null) {
                        lastLocation = location;
                        getGoogleMapController2().setLastLocation(lastLocation);
                    }
                }

            }
        });
	}

	@Override
	@CallSuper
	public void onLongPress() {
		if (getGoogleMapController2() != null) {
			getGoogleMapController2().onLongPress();
		}
    }

	/**
	 * The event to trigger by {@link MapWrapperLayout} when the map-view has been completed
	 * allowing client to take action upon such case.
	 */
	@Override
	public void onReady() {
        mapWrapperLayout.updateTalkBackView();
    }

	/**
	 * Maps camera bus events to the overridable hooks; other event types are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCameraStateChanged(MapEventType event) {
		switch (event) {
			case CHANGE_FINISHED:
				onCameraChangeFinished();
				break;
			case CHANGE_STARTED:
				onCameraChangeStarted();
				break;
			case MARKER_CLICKED:
				onBeforeMarkerClick();
				break;
			default:
				break;
		}
	}

	@Override
	public void onConnected(@Nullable Bundle bundle) {
	    connected = true;
		enableLocationSourceIfReady();
	}

	@Override
	public void onConnectionSuspended(int i) {
		connected = false;
	}

	/**
	 * {@inheritDoc}
	 * Intended override this abstract, mind to call super impl if overriding.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Connection callbacks drive the connected flag used by enableLocationSourceIfReady.
		googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addApi(Places.GEO_DATA_API)
				.addConnectionCallbacks(this).build();
		googleApiClient.connect();

		addressHistoryRepository = new AddressHistoryRepository(this);

		mapWrapperLayout = findViewById(R.id.map_relative_layout);
		ViaRiderApplication.getInstance().getEventBus().register(this);
		favoritesAddressRepository = FavoritesAddressRepository.getInstance();

		FragmentManager fragmentManager = getSupportFragmentManager();
		mapFragment = MapFragment.newInstance();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(getMapContainerId(), mapFragment, "map");
		fragmentTransaction.commit();

		currentLocationButton = findViewById(R.id.ivCurrentLocation);
		currentLocationButton.setButtonType(LocationType.LOCATION);
	}

	/**
	 * See {@link super#onDestroy()}
	 */
	@Override
	protected void onDestroy() {
		// Unregisters before super so no bus event reaches a destroyed activity.
		ViaRiderApplication.getInstance().getEventBus().unregister(this);
		if (googleApiClient != null) {
			googleApiClient.unregisterConnectionCallbacks(this);
			googleApiClient.disconnect();
		}
        super.onDestroy();
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInternetConnected(@SuppressWarnings("unused") InternetConnectedEvent iceiInternetConnectedEvent) {
		// Runs only while the activity is not started; a visible activity keeps its current
		// address.
		if (!started) {
			LOG4.debug2("ADDRESS_ISSUES, OnInternetConnectedEvent, activity is not visible, setAddressForFirstTime()");
			setAddressForFirstTime2();
		} else {
			LOG4.debug2("ADDRESS_ISSUES, OnInternetConnectedEvent, activity is visible");
		}
	}

	/**
	 * Method is invoked when map object is ready (async)
	 */
	@Override
	public void onMapLoaded() {

        mapLoaded = true;
        LOG4.debug2("CHECK_FAV_ADDRESS, MAP_LOADED");
		LOG4.debug2("1CLICK_STEP2, CommonBaseMapActivity, onMapLoaded()");
		setControllerEnabled(isMapReady());
        onMapLoadedHook();
		getGoogleMapController2().refreshVanMarkers();
    }

	/**
	 * Method is called when map object is ready
	 * Sets up the controller, the map style and the start location.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public void onMapReady(GoogleMap googleMap) {
		LOG4.debug2("onMapReady");
        // The controller may already exist; it is then rebound to the new map instead of
        // recreated.
        if(getGoogleMapController2()==null){
            LOG4.debug2("onMapReady creating getGoogleMapController() instance");
            googleMapController = new MapController(this, googleMap, this);
        }else{
            getGoogleMapController2().setMap(googleMap);
        }
		enableMyLocation();
		attachMapControls();
		// Assumes initMapFragment already assigned mapFragmentHost; a null host throws here.
		MapFragment mapHost = this.mapFragmentHost;
		mapHost.setMapInteractionListener(getGoogleMapController2());
		// the map's gestures now reach the controller: a drag that ends asks for the address under the pin
		mapHost.disableMapGestures(false);
		// googleMap is assigned only after the controller setup, so getGoogleMapController2 above
		// still saw the previous value.
		this.googleMap = googleMap;
        mapLoaded = true;
        // If the callback did not send any map to work with
        if (this.googleMap == null) {
            return;
        }
		// The pickup marker height is used as map padding so the marker is not clipped at the
		// edges.
		int padding = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.pickup_marker, null)).getBitmap().getHeight();
		mapWrapperLayout.attachMap(this.googleMap, padding);
        mapStyleJson = SeasonalConfigRepository.getInstance().getMapStyle(this);
        // An empty seasonal style falls back to the bundled raw resource.
        if(TextUtils.isEmpty(mapStyleJson)){
            mapStyleJson = StringUtils.readRawResource(R.raw.map_style);
        }
		// Drops the closing bracket of the style array and appends one more rule that turns
		// business POIs on, e.g. "[A]" becomes "[A,{poi.business on}]". This relies on the style
		// JSON ending exactly with "]".
		mapStyleJsonWithPoi = mapStyleJson.substring(0, mapStyleJson.length() - 1) + ",{\n" +
				"    \"featureType\": \"poi.business\",\n" +
				"    \"stylers\": [\n" +
				"      {\n" +
				"        \"visibility\": \"on\"\n" +
        "      }\n" +
        "    ]\n" +
        "  }]";

        // Showing the default map style
        applyMapStyle(0);
        LOG4.debug2("CHECK_FAV_ADDRESS, getmapasync");
        fetchServiceBounds(null, true, new CallerInfo(getClass(), "onMapReady"));

        // Setup below must run after the map and host are ready; the start location is centered
        // last so the subclass views exist.
        this.googleMap.setOnMapLoadedCallback(this);
        //Should be invoked once mapFragmentHost and GoogleMap objects are ready
        setupMapData();
		initViews();

        LOG4.debug2("CHECK_CURRENT_LOCATION, onMapReady");
        centerOnStartLocation2();
        // Covers the case where the API client connected before the map was ready.
        enableLocationSourceIfReady();
	}

	@SuppressWarnings("UnusedParameters")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMarkerSelected(@SuppressWarnings("unused") Marker marker) {
		onMarkerClicked(marker.getPosition(), marker.getId(), marker.getTitle());
    }

	@Override
	protected void onPause() {
        super.onPause();
        if (mapFragment != null) {
            mapFragment.onPause();
        }
		if (getGoogleMapController2() != null) {
			getGoogleMapController2().resetCurrentLocationButton();
		}
	}

	/**
	 * See {@link super#onResume()}
	 */
	@SuppressLint("MissingPermission")
	@Override
	protected void onResume() {
		super.onResume();
        if (mapFragment != null) {
            mapFragment.onResume();
        }
        enableMyLocation();
    }

	@SuppressWarnings("UnusedParameters")
	@Subscribe
	public void onServiceAreaEvent(StateEvent event) {
        switch (event.state()) {
            case SERVICE_AREA_LOADED:
				onServiceAreaLoaded();
				break;
			default:
				// uninteresting event.
        }

		setControllerEnabled(isMapReady());
    }

    /**
     * Method is called when info about the address is available
     * @param messageFlagEvent flag event - with info
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetAddress(MessageFlagEvent messageFlagEvent) {
		if (!(this instanceof FavoritePickupDropoffActivity)) {
			if (started) {
				showAddress(messageFlagEvent.message());
			}
		}
	}

	/**
	 * See {@link super#onStart()}
	 */
	@Override
	protected void onStart() {
		super.onStart();
		LOG4.debug2("onStart()");
		if (getMapCameraHelper() != null) {
            getMapCameraHelper().setAppInForeground(true);
		}
        if(ActivityUtils.isActivityReady(this)){
			initMapFragment();
        }
	}

	/**
	 * See {@link super#onStop()}
	 */
	@Override
	protected void onStop() {
		LOG4.debug2("onStop()");
		if (getMapCameraHelper() != null) {
			getMapCameraHelper().setAppInForeground(false);
        }
		super.onStop();
	}

	protected void onCameraPositionChanged(CameraPosition cameraPosition) {
        setControllerEnabled(isMapReady());

		applyCameraPosition(cameraPosition);
        onMapLoadedHook();
    }

	/**
	 * Applies the default map style (index 0) or the style with business POIs made visible.
     */
	protected void applyMapStyle(int index) {
        // Skips redundant setMapStyle calls; the index is recorded only when a map exists, so a
        // later call retries.
        if (index != currentMapStyleIndex && googleMap != null) {
            googleMap.setMapStyle(new MapStyleOptions(index == 0 ? mapStyleJson : mapStyleJsonWithPoi));
        currentMapStyleIndex = index;
    }
	}

    /**
     * Sets the static address of the following latlng
	 * @param latLng The geo-coordinates of the marker, that the address corresponds to (may be {@code null}).
	 * @return {@code true} when an address was set for a non-{@code null} point.
     */
	public boolean setAddressAndLocation2(LatLng latLng) {
		// With no map yet, this triggers the async map request; the address is still resolved from
		// latLng if given.
		if (googleMap == null) {
			initMapFragment();
		}
		setControllerEnabled(isMapReady());
		// A null latLng falls back to the current camera target; returns false when neither is
		// available.
		if (latLng != null) {
            setAddressFor(latLng, getAddressText());
            return true;
        } else if (getGoogleMapController2() != null && getGoogleMapController2().getCameraTarget() != null) {
            LOG4.debug2("setAddressAndLocation() latLng: " + getGoogleMapController2().getCameraTarget().latitude + "," + getGoogleMapController2().getCameraTarget().longitude);
            setAddressFor(getGoogleMapController2().getCameraTarget(), getAddressText());
            return true;
        }
        return false;
    }


	@Override
	public void onCameraChanged(@NonNull CameraPosition cameraPosition) {
		// Camera moves before the controller is ready for addresses are only logged.
		if (getGoogleMapController2().isReadyForAddress()) {
            LOG4.debug2("GEOCODER_CHECK, onCameraMoved(): address = " + getAddressText() + ", " + cameraPosition);

            if (proposalDeeplink == null) {
				// While an address is pending, the stored address text is ignored and the location
				// is resolved afresh.
				if (getGoogleMapController2().isAddressPending()) {
                    setAddressFor(cameraPosition.target, null);
                } else {
                    setAddressFor(cameraPosition.target, getAddressText());
                }
            }
			onCameraPositionChanged(cameraPosition);
        } else {
            LOG4.debug2("GEOCODER_CHECK, FIRST default onCameraMoved: " + cameraPosition);
        }
    }

	@CallSuper
	@Override
	public void onDown(float x, float y) {
		if (getGoogleMapController2() != null) {
			getGoogleMapController2().onDown(x, y);
		}
	}

	@CallSuper
	@Override
	public void onZoomEnd() {
		if (getGoogleMapController2() != null) {
			getGoogleMapController2().onZoomEnd();
			// Zoomed in (16 and closer) the style with business POIs is shown, else the default one.
			applyMapStyle(getGoogleMapController2().getZoom() >= 16 ? 1 : 0);
		}
	}

	protected boolean isInsideServiceArea(LatLng latLng){
		return getGoogleMapController2().isInsideServiceArea(latLng);
	}

	/**
	 * Intended for overriders to apply some on the new camera-position.
	 * @param position The new updated camera position and configuration data.
	 */
	protected void applyCameraPosition(CameraPosition position) {
		getGoogleMapController2().onCameraChanged(position);
	}

	@CallSuper
	@Override
	public void onTap() {
		// Unlike the other gesture callbacks, these assume the controller exists and throw if the
		// map has not arrived.
		getGoogleMapController2().onTap();
	}

	/**
	 * Enables or disables the map fragment and the map gestures.
	 *
	 * @param isEnabled - whether the map gestures are enabled or disabled
	 */
	protected void setMapGesturesEnabled(boolean isEnabled) {
		((MapFragment) mapFragment).setEnabled(isEnabled);
        if (googleMap != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(isEnabled);
        }
    }

	protected void moveCameraTo(LatLng newLatLng, boolean animation, int interval) {
		moveCameraToWithAddress(newLatLng, null, animation, interval, null);
	}

	protected void moveCameraToWithAddress(LatLng newLatLng, String address, boolean animation, int interval, ActionListener actionListener) {
		initMapFragment();
		if (getGoogleMapController2() != null) {
			// The area type is reset before moving so it is recomputed for the new position.
			getGoogleMapController2().setAreaType(AreaType.UNKNOWN);
            onCameraChangeStarted();
            getGoogleMapController2().moveCamera(newLatLng, address, animation, interval, actionListener);
        }
    }

	/**
	 * Requests the current location and location updates from the map controller.
	 */
	protected void requestLocationUpdates(boolean removeExisting, int requiredLocationAccuracy) {
        if (!ActivityUtils.isActivityReady(this)) {
			return;
		}
		requestCurrentLocation();

		if (getGoogleMapController2() != null) {
			getGoogleMapController2().requestLocation(removeExisting, requiredLocationAccuracy, new RouteRefreshListener(this));
        }
    }

	@Override
	public void onConnectionFailed2(ConnectionResult connectionResult) {
		super.onConnectionFailed2(connectionResult);

		LOG4.warn2("onConnectionFailed()");
		// Google Play services can resolve some errors it detects.
		// If the error has a resolution, try sending an Intent to
		// start a Google Play services activity that can resolve error.
		if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(this, 9000);
                // Thrown if Google Play services canceled the original PendingIntent
            } catch (IntentSender.SendIntentException e) {
                // Log the error
				LOG4.warn2("connection failed: " + e);
            }
        } else {
            // The return value is discarded.
            ActivityUtils.isActivityReady(this);
		}
	}

	@CallSuper
	@Override
	public void onZoom(double dz) {
		getGoogleMapController2().onZoom(dz);
	}

	@CallSuper
	@Override
	public void onPan(float dx, float dy) {
		getGoogleMapController2().onPan(dx, dy);
	}

	@CallSuper
	@Override
	public void onGestureEnd(boolean didMove) {
		getGoogleMapController2().onGestureEnd(didMove);
	}

	protected void fetchServiceBounds(ServiceBoundsListener serviceBoundsListeners, boolean forceRequest, CallerInfo failureInvestigation) {
        // A request runs when forced, or when there is no controller or it has a trip and no
        // listeners are waiting. Otherwise cached vehicles are returned directly when possible.
        boolean executeRequest = forceRequest || ((getGoogleMapController2() == null || getGoogleMapController2().hasTrip())
                && (pendingServiceBoundsListeners == null || pendingServiceBoundsListeners.isEmpty()));
		if (pendingServiceBoundsListeners == null) {
			pendingServiceBoundsListeners = new ArrayList<>();
        }

		// A listener is queued only when a request is sent; on the skipped path it gets the cached
		// list or nothing.
		if (serviceBoundsListeners != null && executeRequest)
            pendingServiceBoundsListeners.add(serviceBoundsListeners);

		LOG4.debug2("getServiceBounds isExecuteRequest=" + executeRequest + " forceRequest=" + forceRequest +
                " getGoogleMapController() == null: " + (getGoogleMapController2() == null) + " mPendingServiceBoundsListeners=" + pendingServiceBoundsListeners);

		if (executeRequest) {
            Optional<AccountSession> credentials = credentialsRepository.getCredentials();
			if (credentials.isPresent()) {
				new RetryingRideRequest(credentials.get(), getCityId2(), getSettingsProvider(), new PolygonResponseListener(this), new EmptyErrorListener(this)).setFailureInvestigation(failureInvestigation).send();
            } else {
                // Missing credentials end the session instead of sending the request.
                UiUtils.logout(this);
            }
        } else if (getGoogleMapController2() != null && !getGoogleMapController2().hasTrip() && serviceBoundsListeners != null) {
            serviceBoundsListeners.onServiceBoundsLoaded(getGoogleMapController2().getVehicleList());
        }
	}

	protected LocationInfo getPolygonAt(LatLng latLng) {
        return findPolygonAt(latLng, true);
	}

	protected LocationInfo findPolygonAt(LatLng latLng, boolean findByClosestPoint) {
        LocationInfo retVal = null;
		if (getGoogleMapController2() != null) {
			retVal = getGoogleMapController2().getServiceAreaAt(latLng, findByClosestPoint);
        }
        LOG4.debug2("getPolygonByLocation retVal=" + retVal);
        return retVal;
	}

    /**
     * Sets the address for the location of [latLng], either from the polygon's name that contains the point, or from the geocoder API.
	 * @param latLng The location to obtain a polygon or address for.
     */
	protected void setAddressFor(LatLng latLng, String addressText) {
        LocationInfo polygon = getPolygonAt(latLng);
		// A manual whitelist polygon label wins over the given text, which wins over geocoding.
		if (polygon != null && polygon.isManualWhitelistSelection()) {
            showAddress(polygon.getLabel());
		} else if (!TextUtils.isEmpty(addressText)) {
            showAddress(addressText);
        } else {
            LOG4.debug2("setAddressByLocation() latLng: " + latLng);
            setAddressFromLocation(latLng);
        }
	}

	protected void onServiceAreaLoaded(){
		// for override
    }

	@CallSuper
    @Override
    public void onTouch(@SuppressWarnings("unused") MotionEvent event) { }

	protected void onMarkerClicked(LatLng position, String markerId, String markerTitle) {
		// for override
	}

	/**
	 * Allows client code to set the visible address on map.
	 * @param address The address to set.
	 */
	public abstract void showAddress(String address);

	/**
	 * Called with the service polygons.
	 * @param polygons The service polygons.
	 */
	public abstract void onAddressSelected(ServicePolygons polygons);

	@Override
	public void onMapEvent(MapEvent event) { }

	@Override
	public void onModelUpdated(ZoomState state) {
		// Street-level zoom shows the business POIs, farther out the plain style.
		applyMapStyle(state == ZoomState.ZOOM_IN ? 1 : 0);
	}

	/**
	 * Override this to do something with the updated address
	 *
     * @param latLng - the latlng of the marker, that the address corresponds to
     */
	protected abstract void setAddressFromLocation(LatLng latLng);

	protected interface ServiceBoundsListener {
		void onServiceBoundsLoaded(List<LocationInfo> azList);
	}
}
