/*
 * Resolves a place id to an android Address with a latitude, longitude and feature name. It first
 * reads the local places table through GooglePlacesDao. On a miss it sends a Places2 details
 * request and stores the answer with insertOrReplace, so the next lookup of that id is served
 * locally. A session token is shared by every request made from the single instance and is renewed
 * after three minutes or after a successful fetch. purgeOldPlaces trims entries older than 30
 * days.
 */
package via.rider.util;

import android.annotation.SuppressLint;
import android.location.Address;
import android.text.TextUtils;

import com.mparticle.MParticle;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.geocode.GeocodeStatus;
import via.rider.frontend.entity.places.PlaceResult;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.requests.Places2;
import via.rider.model.SavedPlaceType;
import via.rider.repository.ViaRiderDatabaseManager;
import via.rider.repository.dao.GooglePlacesDao;
import via.rider.repository.entities.GooglePlaceEntity;
import io.reactivex.Maybe;

public class GooglePlaceLookup {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GooglePlaceLookup instance;

    /**
     * Read from the application's string resources when the class is first initialised.
     */
    private static final String apiKey = ViaRiderApplication.getInstance().getString(R.string.string_google_maps_api_key);

    private final GooglePlacesDao placesDao;

    /**
     * The token and the time it was created are read and renewed by getSessionToken and reset by
     * clearSessionToken.
     */
    private long sessionTokenTime;
    private String sessionToken;

    public static GooglePlaceLookup getInstance() {
        if (instance == null) {
            instance = new GooglePlaceLookup();
        }

        return instance;
    }

    private GooglePlaceLookup() {
        placesDao = ViaRiderDatabaseManager.getInstance().getDatabase().getGooglePlacesDao();
    }

    /**
     * The request is built and sent only when the Single is subscribed, so the session token is
     * taken at that moment.
     */
    private Single<PlaceResult> fetchFromGoogle(final String placeId) {
        return Single.create((SingleOnSubscribe<PlaceResult>) emitter -> {

            new Places2(
                    placeId,
                    apiKey,
                    response -> {
                        // After the subscriber has disposed, responses are dropped so that nothing
                        // is emitted into a dead emitter.
                        if (emitter.isDisposed()) {
                            return;
                        }

                        final GeocodeStatus status = response.getStatus();
                        final PlaceResult result = response.getResult();

                        // Success needs both a non-null result and an OK status. Anything else is
                        // logged to analytics and turned into an error whose message is the status
                        // name, or empty when there is no status.
                        if (result != null && GeocodeStatus.OK.equals(status)){

                            // A successful details fetch ends the token's session, so the next
                            // request gets a fresh token.
                            clearSessionToken();
                            // The requested id is written onto the result so the cached row is
                            // stored under the same key that lookup later queries.
                            result.setPlaceId(placeId);

                            placesDao.insertOrReplace(new GooglePlaceEntity(result));

                            emitter.onSuccess(result);

                        } else {
                            AnalyticsLogger.logErrorWithPlace("GoogleWebPlaceLookupApiFailure",
                                    GooglePlaceLookup.class.getName(),
                                    (status != null) ? status.name() : "", "No data",
                                    placeId);
                            // tryOnError, unlike onError, does not hand the error to the global
                            // handler when the subscriber has already gone.
                            emitter.tryOnError(new Throwable(status != null ? status.name() : ""));
                        }
                    },
                    error -> {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        emitter.tryOnError(error);
                    },
                    getSessionToken()
            ).send();
        });
    }

    private void clearSessionToken() {
        sessionToken = null;
        sessionTokenTime = 0;
    }

    @SuppressLint("CheckResult")
    public Single<Address> lookup(String placeId) {
        // Each subscription logs the search and then checks the cache. A cached place is returned
        // whatever its age, since only purgeOldPlaces removes old rows.
        return Single.create((SingleOnSubscribe<Address>) emitter -> {
            logSearch(placeId);
            final GooglePlaceEntity place = placesDao.getPlace(placeId);
            if (place != null) {
                emitter.onSuccess(toAddress(place));
            } else {
                // On a cache miss the network result is converted to an Address, and its failure
                // is forwarded with tryOnError.
                fetchFromGoogle(placeId)
                        .subscribe(result -> emitter.onSuccess(toAddress(result)),emitter::tryOnError);
            }
        });
    }

    /**
     * The token is regenerated when it is empty or at least three minutes old. For example, a
     * token made at 0:00 is returned again at 2:59, but at 3:00 a new random UUID replaces it.
     */
    public String getSessionToken() {
        final long now = System.currentTimeMillis();

        //Generate new session token every 3 minutes
        if (TextUtils.isEmpty(sessionToken) ||
                (now - sessionTokenTime >= TimeUnit.MINUTES.toMillis(3))) {
            sessionToken = UUID.randomUUID().toString().toLowerCase();
            sessionTokenTime = now;
        }

        return sessionToken;
    }

    /**
     * Sends an analytics event with the current saved place type in lowercase, or "N/A" when there
     * is none, and the session's count. It then resets the counter so the next search starts from
     * zero.
     */
    private void logSearch(String placeId) {

        final RideSessionManager rideSessionManager = RideSessionManager.getInstance();
        final SavedPlaceType savedPlaceType = rideSessionManager.getCurrent();
        final String keyword = savedPlaceType != null
                ? savedPlaceType.name().toLowerCase()
                : "N/A";
        final int count = rideSessionManager.getCount();

        AnalyticsLogger.logPlaceSearchEvent("search_box_auto_complete_count",
                MParticle.EventType.Transaction,
                keyword,
                count,
                "places_details",
                placeId
        );

        rideSessionManager.reset();
    }

    /**
     * Delete places that are more than 30 days old
     */
    public void purgeOldPlaces() {
        // Runs on the IO scheduler, and nobody observes the result; the emitter is never
        // signalled.
        Maybe.create(emitter -> {
            List<GooglePlaceEntity> placesToDelete = new ArrayList<>();
            for (GooglePlaceEntity place : placesDao.getAllPlaces()) {
                // The current time is read again for each place. A place last updated 31 days ago
                // is collected, while one updated 29 days ago is kept.
                if (System.currentTimeMillis() - place.getUpdatedAt() >= TimeUnit.DAYS.toMillis(30)) {
                    placesToDelete.add(place);
                }
            }

            for (GooglePlaceEntity placeToDelete : placesToDelete) {
                placesDao.deletePlace(placeToDelete);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Only latitude, longitude and name are copied, using the device's default locale. The same
     * holds for the PlaceResult overload below.
     */
    private Address toAddress(GooglePlaceEntity googlePlaceEntity) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(googlePlaceEntity.getLatitude());
        address.setLongitude(googlePlaceEntity.getLongitude());
        address.setFeatureName(googlePlaceEntity.getName());
        return address;
    }

    private Address toAddress(PlaceResult placeResult) {
        Address address = new Address(Locale.getDefault());
        Coordinates coordinates = placeResult.getGeometry().getLocation();
        address.setLatitude(coordinates.getLat());
        address.setLongitude(coordinates.getLng());
        address.setFeatureName(placeResult.getName());
        return address;
    }
}
