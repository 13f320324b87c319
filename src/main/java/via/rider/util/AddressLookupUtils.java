/*
 * Resolves a typed address search into a list of Android Address objects by sending a geocoding
 * web request centred on a location, and also builds the favorites list and looks up suggestion
 * details. resolveAddress hands off to resolveOrigin. resolveOrigin picks the centre point and
 * calls sendGeocodeRequest, whose GeocodeResponseHandler turns up to ten predictions into Address
 * objects for the AddressesListener. The centre point is the location from
 * AppConfig.requestLocation for pickup or favorite searches when location permission is held, and
 * the city center otherwise. getFavoriteAddresses orders home, work and custom favorites, and
 * lookupPlaceDetails resolves a suggestion's label off the main thread and reports back through
 * AddressLookupCallback.
 */
package via.rider.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.LocationFromAddressWebRequest;
import via.rider.frontend.requests.NetworkRequest;
import via.rider.frontend.responses.PlacePredictionsResponse;
import via.rider.address.view.AddressesListener;
import via.rider.model.SavedPlace;
import via.rider.model.Suggestion;
import via.rider.model.SavedPlaceType;
import via.rider.repository.FavoritesAddressRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AddressLookupUtils {

    private static final ViaLogger log = ViaLogger.create(AddressLookupUtils.class);

    /*
    suggest to ignore the permission
     */
    @SuppressLint("MissingPermission")
    private static void resolveOrigin(Context context, String searchString, CityInfo cityInfo, AddressesListener listener, SavedPlaceType origin, GoogleApiClient apiClient) {

        // With a null cityInfo no request is sent and the listener is never called.
        if (cityInfo != null) {
            // Stays true unless the location path takes over, so exactly one request goes out:
            // from the location callback or from the city-center fallback below, not both.
            boolean geocode = true;

            if (origin.equals(SavedPlaceType.PICKUP) || origin.equals(SavedPlaceType.FAVORITE)) {

                // Without location permission, pickup and favorite searches fall through to the
                // city center like every other origin.
                if(PermissionHelper.hasPermissions(context, PermissionHelper.locationPermissions)) {
                    geocode = false;
                    AppConfig.getInstance().requestLocation((AppConfig.LocationListener2) location -> {
                        // A null location still produces a request, centred on the city center
                        // instead.
                        if (location != null) {
                            sendGeocodeRequest(searchString, listener, formatLatLng(location));
                        } else {
                            String cityCenter = formatCityCenter(cityInfo);
                            sendGeocodeRequest(searchString, listener, cityCenter);
                        }
                    });
                }
            }

            if(geocode){
                String cityCenter = formatCityCenter(cityInfo);
                sendGeocodeRequest(searchString, listener, cityCenter);
            }
        }
    }

    @NonNull
    private static String formatLatLng(@NonNull LatLng location) {
        double latD = location.latitude;
        double lonD = location.longitude;

        // Latitude 40.7 and longitude -74.0 give "40.7,-74.0", the lat,lng text sent as the
        // request's location.
        return latD + "," + lonD;
    }

    @NonNull
    private static String formatCityCenter(@NonNull CityInfo cityInfo) {
        // Requires getCityCenter() to be non-null, and gives the same "lat,lng" form as
        // formatLatLng.
        String lat = String.valueOf(cityInfo.getCityCenter().getLat());
        String lon = String.valueOf(cityInfo.getCityCenter().getLng());
        return lat + "," + lon;
    }

    private static String trimCoordinates(String str) {
        String[] splittedStr = str.split(",");
        String trimmedStr = "";
        // Keeps max(2, n-2) of the n comma-separated parts, capped at n. "A, B, City, Country" has
        // 4 parts and becomes "A, B". Three parts drop only the last one, and one or two parts are
        // returned unchanged.
        int length = Math.min(Math.max(2, splittedStr.length - 2), splittedStr.length);

        for (int i = 0; i < length; i++) {
            if (i != 0) {
                // split keeps the spaces after each comma, so re-adding bare commas restores the
                // original spacing of the kept parts.
                trimmedStr += ",";
            }
            trimmedStr += splittedStr[i];
        }

        return trimmedStr;
    }

    private static void sendGeocodeRequest(String searchString, AddressesListener listener, String location) {
        // The "300" radius is sent only together with a location, and a null location sends
        // neither. Successes go to GeocodeResponseHandler. Failures are logged to analytics with
        // code "2" and reported as a null list, the same value the handler gives for an empty
        // result. The session token comes from the shared GooglePlaceLookup.
        NetworkRequest request = new LocationFromAddressWebRequest(
                ViaRiderApplication.getInstance().getString(R.string.string_google_maps_api_key),
                searchString,
                location,
                location != null ? "300" : null,
                new GeocodeResponseHandler(listener),
                error -> {
                    log.errorMessage("Illegal response from google maps API");
                    // A fixed description stands in for an empty error message because logError
                    // leaves empty descriptions out of the event.
                    AnalyticsLogger.logError("GoogleWebPlacesAutoCompleteApiFailure", AddressLookupUtils.class.getName(),
                            "2",
                            TextUtils.isEmpty(error.getMessage()) ? "Illegal response from API" : error.getMessage());
                    if (listener != null) {
                        listener.onAddresses(null);
                    }
                },
                GooglePlaceLookup.getInstance().getSessionToken());

        // Nothing is sent until this call; the constructor above only builds the request.
        request.send();
    }

    /**
     * resolve the address for the search String, around the current location when it may be used, else around the city center
     * @param context the context
     * @param addressSearchString the searchStrign to prefom the search o
     * @param cityInfo the city information from the server (includes the city center Latitude,Longitude)
     * @param listener the listener to call upon on geocoding response
     * @param origin Origin from which the new address resolution request was sent (see {@link SavedPlaceType})
     * @param apiClient The current google api client
     */
    public static void resolveAddress(Context context, String addressSearchString, CityInfo cityInfo, AddressesListener listener, SavedPlaceType origin, GoogleApiClient apiClient) {
        resolveOrigin(context, addressSearchString, cityInfo, listener, origin, apiClient);
    }

    /**
     * Returns home, then work, then the custom favorites in repository order, skipping any place
     * whose favorite id equals excludedPlaceId. Home and work are added only when they have a
     * name. For example, with excludedPlaceId 7, a named home with id 3, an unnamed work, and
     * custom ids 5 and 7, the result is [home, 5]. A null repository falls back to the singleton.
     */
    public static List<SavedPlace> getFavoriteAddresses(FavoritesAddressRepository favoritesAddressRepository, int excludedPlaceId) {

        List<SavedPlace> favroiteAdressesList = new ArrayList<>();

        if (favoritesAddressRepository == null) {
            favoritesAddressRepository = FavoritesAddressRepository.getInstance();
        }

        // preparing adresses list: home and work, followed by the custom favorites
        SavedPlace homePlace = favoritesAddressRepository.getHomeFavorite();
        //checking if home address is valid
        if (!TextUtils.isEmpty(homePlace.getName()) && homePlace.getFavoriteId() != excludedPlaceId) {
            favroiteAdressesList.add(homePlace);
        }

        SavedPlace workPlace = favoritesAddressRepository.getWorkFavorite();
        //checking if work address is valid
        if (!TextUtils.isEmpty(workPlace.getName()) && workPlace.getFavoriteId() != excludedPlaceId) {
            favroiteAdressesList.add(workPlace);
        }

        List<SavedPlace> customPlace = favoritesAddressRepository.getCustomFavoritesOrdered();
        // Integer.MIN_VALUE acts as "exclude nothing" and adds the custom favorites without
        // comparing ids. Any other value filters them one by one, even if it matches no place.
        if (excludedPlaceId == Integer.MIN_VALUE) {
            favroiteAdressesList.addAll(customPlace);// adding all the custom adresses to the list
        } else { //put all fav places except for the excluded place
            for (int i = 0; i < customPlace.size(); i++) {
                if (customPlace.get(i).getFavoriteId() != excludedPlaceId) {
                    favroiteAdressesList.add(customPlace.get(i));
                }
            }
        }
        return favroiteAdressesList;
    }

    /**
     * Nothing happens, and neither callback fires, when the suggestion's label is empty. The label
     * is looked up on an io thread and results come back on the main thread. The subscription is
     * not kept, so it cannot be cancelled from here.
     */
    @SuppressLint("CheckResult")
    public static void lookupPlaceDetails(Suggestion suggestion, AddressLookupCallback callback){
        if(!TextUtils.isEmpty(suggestion.getLabel())) {
            GooglePlaceLookup.getInstance()
                    .lookup(suggestion.getLabel())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(address -> {
                        address.setAddressLine(0, suggestion.getFavorite().getName());
                        if (callback != null) {
                            callback.onSuccess(new Suggestion(address, null));
                        }
                    }, throwable -> {
                        // The label is logged as the place id so a failed lookup can be traced to
                        // its input.
                        AnalyticsLogger.logErrorWithPlace("GoogleWebPlaceLookupApiFailure", AddressLookupUtils.class.getName(),
                                null, "Request Failed" + (throwable.getMessage() != null ? ": " + throwable.getMessage() : ""), suggestion.getLabel());
                        if (callback != null) {
                            callback.onFailure();
                        }
                    });
        }
    }

    /**
     * Converts a predictions response into Address objects for one AddressesListener.
     */
    private static class GeocodeResponseHandler implements ResponseListener<PlacePredictionsResponse> {

        AddressesListener listener;

        public GeocodeResponseHandler(AddressesListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(PlacePredictionsResponse res) {
            ArrayList<Address> addresses = new ArrayList<>();

            // With a null listener the response is ignored entirely.
            if (listener != null) {
                if (res != null && res.getGeocodedAddressList() != null && !res.getGeocodedAddressList().isEmpty()) {
                    // At most ten addresses are delivered: 25 predictions give 10, and 3 give 3.
                    int length = Integer.min(res.getGeocodedAddressList().size(), 10);

                    for (int i = 0; i < length; i++) {
                        Bundle bundle = new Bundle();
                        // Each prediction's place id travels in the Address extras under this key
                        // for later lookup, and its description goes through trimCoordinates to
                        // become the feature name.
                        bundle.putString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID", res.getGeocodedAddressList().get(i).getPlaceId());

                        Address address = new Address(Locale.getDefault());
                        address.setFeatureName(trimCoordinates(res.getGeocodedAddressList().get(i).getDescription()));
                        address.setExtras(bundle);
                        addresses.add(address);
                    }

                    listener.onAddresses(addresses);
                } else {
                    // A null response, a null list or an empty list is all reported as null, not
                    // as an empty list.
                    listener.onAddresses(null);
                }
            }
        }
    }

    /**
     * onSuccess receives a new Suggestion built from the looked-up address; onFailure is called
     * when the lookup errors.
     */
    public interface AddressLookupCallback{
        void onSuccess(Suggestion suggestion);
        void onFailure();
    }
}
