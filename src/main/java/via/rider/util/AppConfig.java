/*
 * Keeps the device's last known location in a lazily created singleton and serves it to callers as
 * Location, LatLng or Coordinates. requestLocation first asks the fused provider for the last
 * location; if that fails it takes one live update. It stores the result in lastLocation, then
 * hands it to the consumer converted according to the consumer's interface. startLocationUpdates
 * registers continuous updates and returns the callback, which the caller keeps and later passes
 * to stopLocationUpdates. A fake location, while set, takes the place of the fused provider in
 * fetching, starting and stopping.
 */
package via.rider.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.repository.CredentialsRepository;

/**
 * Provides the device location
 */
public class AppConfig {

    // Singleton instance
    private static AppConfig instance;
    private static ViaLogger logger = ViaLogger.create(ViaRiderApplication.class);
    /**
     * Null until a fix is stored. Consumers notified without a new fix get whatever is held here,
     * possibly null.
     */
    private Location lastLocation;
    /**
     * Holds the callback of the fallback single-update request, so its own listener can remove it
     * after the first fix.
     */
    private LocationCallback locationCallback;

    /**
     * Get local AppConfig instance
     *
     * @return AppConfig
     */
    public static AppConfig getInstance() {
        // Created on the first call and reused afterwards.
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public Location getLastLocation2() {
        return lastLocation;
    }

    /**
     * returns true if location mode is enabled and a location is known
     */
    public boolean isLocationAllowed() {
        // Checks only the location permissions; neither location mode nor lastLocation is
        // consulted.
        return PermissionHelper.hasPermissions(ViaRiderApplication.getInstance(), PermissionHelper.locationPermissions);
    }

    public boolean isSignedIn() {
        // Builds a new repository on each call and reports whether stored credentials exist.
        return new CredentialsRepository(ViaRiderApplication.getInstance()).getCredentials().isPresent();
    }

    public boolean hasLocation() {
        // Needs both the system location mode on and a stored fix, so a fix kept from before the
        // mode was turned off doesn't count.
        return LocationUtils.isLocationModeEnabled(ViaRiderApplication.getInstance()) && this.lastLocation != null;
    }


    // Receives a requested location in one of the supported forms
    public interface Consumer<LatLngType> {
        void accept(LatLngType v);
    }


    public interface LocationConsumer extends Consumer<Location> {

    }

    public interface LocationListener2 extends Consumer<LatLng> {

    }

    public interface ModelConsumer extends Consumer<Coordinates> {

    }

    /**
     * Each named sub-interface routes accept to its own callback method, so an implementer writes
     * only that method. notifyConsumer picks the conversion from the parent type.
     */
    public interface OnLocationReceivedListener extends LocationConsumer {
        void onLocationReceived(Location location);

        @Override
        default void accept(Location location) {
            onLocationReceived(location);
        }
    }

    public interface LocationReceiver extends LocationListener2 {
        void onLocationReceived(LatLng latLng);

        @Override
        default void accept(LatLng latLng) {
            onLocationReceived(latLng);
        }
    }

    public interface CoordinatesListener extends ModelConsumer {
        void onCoordinatesReceived(Coordinates coordinates);

        @Override
        default void accept(Coordinates coordinates) {
            onCoordinatesReceived(coordinates);
        }
    }

    /**
     * Receives Coordinates through the ModelConsumer branch, the same as CoordinatesListener.
     */
    public interface ResultCallback extends ModelConsumer {
        void onPaymentResult(Coordinates coordinates);

        @Override
        default void accept(Coordinates coordinates) {
            onPaymentResult(coordinates);
        }
    }

    private void notifyConsumer(Consumer consumer) {
        if (consumer != null) {

            // The form is chosen by interface in this order: Location as is, then LatLng, then
            // Coordinates. A null consumer, or one implementing none of the three, gets no call.
            // lastLocation is passed or converted even when it is null.
            if (consumer instanceof LocationConsumer)
                consumer.accept(lastLocation);
            else if (consumer instanceof LocationListener2)
                consumer.accept(LocationUtils.locationToLatLng(lastLocation));
            else if (consumer instanceof ModelConsumer)
                consumer.accept(LocationUtils.locationToDomainPoint(lastLocation));

        }
    }

    /**
     * Requests last location from system service.
     *
     * @param consumer - to notify about received location.
     */
    public void requestLocation(Consumer consumer) {
        // Always fetches with the application context rather than a caller's.
        fetchLocation(ViaRiderApplication.getInstance(), consumer);
    }

    @SuppressLint("MissingPermission")
    // checked via PermissionHelper.hasPermissions call
    private void fetchLocation(Context context, Consumer consumer) {

        // Without permission the consumer is still notified, with the previously stored location,
        // which may be null.
        if (!PermissionHelper.hasPermissions(context, PermissionHelper.locationPermissions)) {
            notifyConsumer(consumer);
            return;
        }

        // A fake location bypasses the provider, and the consumer is notified synchronously.
        if (FakeLocationProvider.hasFakeLocation()) {
            lastLocation = new Location(FakeLocationProvider.fakeLocation); // create a copy
            notifyConsumer(consumer);
            return;
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        // When getLastLocation fails, both listeners run. The complete listener logs the exception
        // thrown by getResult and notifies with the old lastLocation. The failure listener starts
        // a one-shot update request that notifies a second time with the first live fix.
        fusedLocationProviderClient.getLastLocation()
        .addOnFailureListener(e -> {
            logger.debug2("FusedLocationProviderClient.getLastLocation() has failed");

            // Requests updates with a fastest interval of 5000 ms. The first result updates
            // lastLocation, notifies the consumer and removes the callback. Removal reads the
            // field, which is assigned when requestLocationUpdates2 returns, before the main
            // looper can deliver that first result.
            locationCallback = requestLocationUpdates2(ViaRiderApplication.getInstance(),
                                                       5000,
                                                       (LocationListener) location -> {
                                                           lastLocation = location;
                                                           notifyConsumer(consumer);
                                                           removeLocationUpdates2(context, locationCallback);
                                                       });
        })
        .addOnCompleteListener((@NonNull Task<Location> task) -> {
            try {
                // A successful task can still return null when no last location is known, and that
                // null replaces the stored fix.
                lastLocation = task.getResult();
            } catch (Exception e) {
                ViaRiderApplication.getInstance().getBootstrap().logException(e);
            }
            
            notifyConsumer(consumer);
        });
    }


    /**
     * Stops constantly obtaining location.
     *
     * @param callback that was provided while staring updates.
     * @return true if the updates were stopped.
     */
    public boolean stopLocationUpdates(@Nullable LocationCallback callback) {

        // In fake mode only the fake callback is cleared. fakeLocation stays set, so fake mode
        // continues, and true is returned whatever callback was passed.
        if (FakeLocationProvider.hasFakeLocation()) {
            FakeLocationProvider.reset();
            return true;
        }

        boolean update = false;

        final ViaRiderApplication boostrap = ViaRiderApplication.getInstance();
        // The callback is removed only when the application reports a connected location client.
        // Otherwise false is returned and the callback stays registered.
        if (boostrap.isLocationClientConnected()) {
            getInstance().removeLocationUpdates2(boostrap, callback);
            update = true;

            if (callback != null)
                logger.debug2("LOCATION_FLOW, Stop location updates: ok " + callback.getClass().getSuperclass().getSimpleName());

        } else {
            if (callback != null)
                logger.debug2("LOCATION_FLOW, Stop location updates: failed " + callback.getClass().getSuperclass().getSimpleName());
        }

        return update;
    }

    /**
     * Starts location updates requests from the system.
     *
     * @return the callback registered for the updates, or null if they couldn't be started.
     */
    @SuppressLint("MissingPermission")
    public LocationCallback startLocationUpdates(
        @NonNull LocationListener locationListener,
        long updateInterval) {

        LocationCallback locationCallback = null;

        // Fake mode delivers the fake location to the listener once, synchronously, and returns
        // the fake callback without registering with the provider.
        if (FakeLocationProvider.hasFakeLocation()) {
            return FakeLocationProvider.startFakeUpdates(locationListener);
        }

        final ViaRiderApplication boostrap = ViaRiderApplication.getInstance();
        // Needs both location permission and a connected client; otherwise null is returned.
        // stopLocationUpdates accepts null and then removes nothing.
        if (PermissionHelper.hasPermissions(boostrap, PermissionHelper.locationPermissions)
            && boostrap.isLocationClientConnected()) {
            locationCallback = getInstance().requestLocationUpdates2(boostrap, updateInterval, locationListener);
            logger.debug2("LOCATION_FLOW, Start location updates: ok " + locationListener.getClass().getSuperclass().getSimpleName());
        } else {
            logger.debug2("LOCATION_FLOW, Start location updates: failed " + locationListener.getClass().getSuperclass().getSimpleName());
        }

        return locationCallback;
    }

    // checked via PermissionHelper.hasPermissions call; updates are delivered on the main thread
    @SuppressLint("MissingPermission")
    private LocationCallback requestLocationUpdates2(Context context, long updateInterval, LocationListener locationListener) {

        // Wraps the listener so each result batch delivers its last location. The returned
        // callback is the handle needed to remove the request.
        LocationCallback locationCallback = new LocationListenerCallback(this, locationListener);
        // Asks for high accuracy with a desired interval of 1000 ms. updateInterval sets only the
        // fastest interval, the shortest gap at which updates are accepted.
        LocationRequest locationRequest = LocationRequest.create()
                                          .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY) //'high'
                                          .setFastestInterval(updateInterval)
                                          .setInterval(1000); //update every second

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());

        return locationCallback;
    }

    private void removeLocationUpdates2(Context context, @Nullable LocationCallback callback) {
        // A null callback removes nothing.
        if(callback != null) {
            LocationServices.getFusedLocationProviderClient(context)
                .removeLocationUpdates(callback);
        }
    }

    /**
     * Two one-way flags: markStarted and markStopped only set them to true and nothing clears
     * them, so tracking a new request needs a new instance.
     */
    public static class RequestState {
        private boolean started = false;
        private boolean stopped = false;

        public boolean isStarted() {
            return started;
        }

        public boolean isStopped() {
            return stopped;
        }

        public void markStarted() {
            started = true;
        }

        public void markStopped() {
            stopped = true;
        }
    }

    /**
     * Static, shared state. While fakeLocation is non-null, fetchLocation, startLocationUpdates
     * and stopLocationUpdates use it instead of the fused client.
     */
    public static class FakeLocationProvider {
        static LocationCallback fakeCallback;
        static Location fakeLocation;

        public static void reset() {
            fakeCallback = null;
        }

        private static boolean hasFakeLocation() {
            return fakeLocation != null;
        }

        /**
         * Emits a single LocationResult holding only fakeLocation, so the listener gets one call
         * and no further updates. fakeCallback keeps the most recent callback.
         */
        public static LocationCallback startFakeUpdates(LocationListener listener) {
            fakeCallback = new ListenerLocationCallback(listener);
            fakeCallback.onLocationResult(LocationResult.create(Collections.singletonList(fakeLocation)));

            return fakeCallback;
        }

        /**
         * Forwards the same way as LocationListenerCallback, but without an owner reference.
         */
        private static class ListenerLocationCallback extends LocationCallback {
            private final LocationListener listener;

            ListenerLocationCallback(LocationListener locationListener) {
                this.listener = locationListener;
            }

            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                listener.onLocationChanged(locationResult.getLastLocation());
            }
        }
    }
}
