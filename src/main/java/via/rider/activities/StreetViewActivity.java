/*
 * Shows a Street View panorama at a ride's pickup point, turned to a heading taken from the launch
 * event, and keeps a location heartbeat going while the screen is started. onCreate reads the
 * event from the intent and, when the extra is present, sends one heartbeat at once; it then
 * requests the panorama asynchronously. onStart and onStop start and stop the heartbeat through
 * StreetViewHeartbeat and heartbeatHandler. Each heartbeat asks AppConfig for a location via
 * StreetLocationCallback, and withCredentials either supplies the stored session or stops the
 * heartbeat and logs out.
 */
package via.rider.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.mparticle.MParticle;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.eventbus.event.OpenStreetViewEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.address.view.NullableCallback;
import via.rider.model.CompassPoint;
import via.rider.util.AnalyticsLogger;
import via.rider.util.LocationUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;
import via.rider.util.Optional;

/**
 * An activity that displays a Street View panorama.
 */
public class StreetViewActivity extends ToolbarBaseActivity implements OnStreetViewPanoramaReadyCallback {

    protected static final ViaLogger log = ViaLogger.create(StreetViewActivity.class);

    /**
     * Filled from the event's timestamp and read in finish to tag the close analytics event; null
     * when no event was given.
     */
    Long rideId;

    private LatLng pickupLocation;

    CustomTextView pickupAddressText;

    /**
     * Bearing in degrees for the panorama camera; stays 0 when the event carries neither a speed
     * value nor a recognised corner label.
     */
    double heading;

    Handler heartbeatHandler;
    /**
     * Guards startHeartbeat so a repeated onStart does not run the runnable a second time while
     * already running.
     */
    private boolean heartbeatRunning = false;

    View progressLayout;


    final void sendHeartbeat() {
        log.debug2("sendHeartBeat()");
        via.rider.util.AppConfig.getInstance().requestLocation(new StreetLocationCallback(this));
    }

    private Runnable heartbeatRunnable = new StreetViewHeartbeat(this);

    private void startHeartbeat() {
        log.debug2("startHeartBeat() mHeartbeatsRunning=" + heartbeatRunning);
        if (!heartbeatRunning) {
            // The first beat runs directly on the calling thread rather than being posted.
            heartbeatRunnable.run();
            heartbeatRunning = true;
        }
    }

    final void stopHeartbeat() {
        log.debug2("stopHeartBeat");
        heartbeatRunning = false;
        if (heartbeatHandler != null) {
            // A null token removes every pending callback and message, so no scheduled beat
            // survives; the null check covers a handler that was never set.
            heartbeatHandler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void finish() {
        // Logs the close event before super.finish, with the ride id attached when one was read.
        if (rideId != null) {
            AnalyticsLogger.logTypedKeyValueEvent("boarding_pass_gsv_close",
                    "ride_id",
                    String.valueOf(rideId),
                    MParticle.EventType.Other);
        } else {
            AnalyticsLogger.logTypedEvent("boarding_pass_gsv_close", MParticle.EventType.Other);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressLayout = findViewById(R.id.progress_layout);
        pickupAddressText = findViewById(R.id.tvPickupAddress);

        if (getIntent() != null && getIntent().hasExtra("via.rider.activities.StreetViewActivity.EXTRA_STREETVIEW_CONFIG")) {

            OpenStreetViewEvent streetViewEvent = getIntent().getParcelableExtra("via.rider.activities.StreetViewActivity.EXTRA_STREETVIEW_CONFIG");

            // send event immediately for the first time
            sendHeartbeat();

            if (streetViewEvent != null) {
                rideId = streetViewEvent.getTimestamp();

                showPickupAddress(streetViewEvent);

                if (streetViewEvent.getCategory() != null) {
                    pickupLocation = LocationUtils.toLatLng(streetViewEvent.getCategory());
                }

                // read the heading from the event
                if (streetViewEvent.getSpeed() != null) {

                    // A present speed value wins over the corner label; for example 90.0 gives a
                    // bearing of 90.
                    heading = streetViewEvent.getSpeed();
                    log.debug2("GSV_DEBUG, heading = " + heading);

                } else {
                    // try get it from corner string
                    String pickupCorner = streetViewEvent.getLabel();

                    if (TextUtils.isEmpty(pickupCorner)) {
                        log.debug2("GSV_DEBUG, no corner value");
                    } else {
                        CompassPoint compassPoint = null;
                        // contains is checked first because valueOf throws
                        // IllegalArgumentException for a name that is not a constant.
                        if (CompassPoint.contains(pickupCorner))
                            compassPoint = CompassPoint.valueOf(pickupCorner);

                        if (compassPoint != null) {
                            heading = compassPoint.getBearing();
                            log.debug2("GSV_DEBUG, " + compassPoint.name() + " = " + heading);
                        } else {
                            // heading keeps its previous value here, which is 0 on a fresh
                            // activity.
                            log.debug2("GSV_DEBUG, bearing is null, " + heading);
                        }
                    }

                }
            }
        } else {
            log.debug2("Intent is empty");
        }

        SupportStreetViewPanoramaFragment streetViewPanoramaFragment =
                (SupportStreetViewPanoramaFragment)
                        getSupportFragmentManager().findFragmentById(R.id.streetViewPanorama);
        // The spinner stays visible until the panorama answers; onStreetViewPanoramaReady hides it
        // itself only when there is no pickup location.
        progressLayout.setVisibility(View.VISIBLE);
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startHeartbeat();
    }


    /**
     * Paired with onStart, so heartbeats only run while the activity is started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopHeartbeat();
    }


    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        log.debug2("GSV_DEBUG, onStreetViewPanoramaReady");

        // The built camera is not applied here but handed, with the panorama, to
        // StreetViewPanoramaChangeListener.
        if (pickupLocation != null) {
            log.debug2("GSV_DEBUG, setPosition: " + pickupLocation);

            streetViewPanorama.setPosition(pickupLocation);
            StreetViewPanoramaCamera streetViewPanoramaCamera = new StreetViewPanoramaCamera.Builder()
                    .bearing((float) heading)
                    .build();
            streetViewPanorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanoramaChangeListener(this, streetViewPanorama, streetViewPanoramaCamera));
        } else {
            log.debug2("GSV_DEBUG, pickupLocation is null");
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty name leaves the address view's existing text in place.
     */
    private void showPickupAddress(OpenStreetViewEvent openStreetViewEvent) {
        if (!TextUtils.isEmpty(openStreetViewEvent.getName())) {
            pickupAddressText.setText(openStreetViewEvent.getName());
        }
    }


    void withCredentials(final NullableCallback<AccountSession> callback) {
        Optional<AccountSession> optionalCredentials = credentialsRepository.getCredentials();
        if (optionalCredentials.isPresent()) {
            callback.onValue(optionalCredentials.get());
        } else {
            log.debug2(String.format("auth credentials not found"));
            // The heartbeat is stopped before logging out so no pending beat keeps requesting
            // locations.
            stopHeartbeat();
            UiUtils.logout(this);
        }
    }


    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.streetview_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }


}
