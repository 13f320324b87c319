/*
 * Builds and shows a list of drop-off suggestions drawn from saved favorites, address history and
 * manually whitelisted service-area polygons. The show, resume and refresh entry points each ask
 * AppConfig for the current location. In that callback they run buildSuggestions, then either fill
 * the SuggestionAdapter or hide the view. showSuggestions and onResume store the service-area
 * polygons, the airport pickup polygon and the pickup marker as fields, and buildSuggestions and
 * isWithinDistanceRange read them later, so refreshSuggestions reuses whatever those calls last
 * stored. initAdapter must run before suggestions can be displayed, because every display path
 * checks the adapter for null.
 */
package via.rider.controllers;

import android.app.Activity;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import via.rider.AppDefaults;
import via.rider.adapters.SuggestionAdapter;
import via.rider.address.view.LatLngPredicate;
import via.rider.components.map.DropoffSuggestionsView;
import via.rider.eventbus.event.FlagEvent;
import via.rider.eventbus.event.HideSuggestionsEvent;
import via.rider.eventbus.event.ShowSuggestionsEvent;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.model.Place;
import via.rider.model.SavedPlace;
import via.rider.model.Suggestion;
import via.rider.model.SuggestionType;
import via.rider.repository.CityRepository;
import via.rider.util.ViaLogger;
import via.rider.util.CollectionUtils;
import via.rider.util.AppConfig;
import via.rider.util.SupplierUtils;

public class DropoffSuggestionsPresenter extends BaseRideController<DropoffSuggestionsView> {

    private static final ViaLogger LOG = ViaLogger.create(DropoffSuggestionsPresenter.class);

    /**
     * Suggestions must lie strictly between these two distances, in meters. Distance is measured
     * from the pickup marker or, when there is no marker, from the current location (see
     * isWithinDistanceRange).
     */
    private static final Integer MIN_DISTANCE_METERS_DROPOFF_SUGGESTIONS = 300;
    private static final Integer MAX_DISTANCE_METERS_DROPOFF_SUGGESTIONS = 50000;

    private SuggestionAdapter dropoffSuggestionsAdapter;
    /**
     * Created with this presenter and handed to the adapter in initAdapter.
     */
    private SuggestionAdapter.OnSuggestionClickListener suggestionClickListener = new SuggestionSelectedListener(this);

    /**
     * Set only from outside through setSuggestionsShown. Unlike isSuggestionsShowing, reading it
     * does not ask the view.
     */
    private boolean suggestionsShown = false;
    /**
     * Polygons last passed to showSuggestions or onResume. buildSuggestions turns those flagged as
     * manual whitelist selections into entries, and isInManualWhitelist tests history places
     * against all of them.
     */
    protected List<LocationInfo> serviceAreaPolygons;
    /**
     * When non-null, buildSuggestions skips the manual whitelist step entirely.
     */
    private LocationInfo airportPickupPolygon;
    /**
     * When set, its position is the reference point for every distance check, and it is tested
     * against each whitelist polygon.
     */
    private Marker pickupMarker;

    public DropoffSuggestionsPresenter(DropoffSuggestionsView view) {
        super(view);
    }

    /**
     * Creates the city repository on first use if cityRepository is still null, so the whitelist
     * loop can always compare city IDs.
     */
    private Long getCityId() {
        if (cityRepository == null) {
            cityRepository = new CityRepository(getContext2());
        }
        return cityRepository.getCity().getCityId();
    }

    /**
     * Must be called before suggestions can appear. Until then every display path treats the
     * adapter as absent and hides or skips the list.
     */
    public void initAdapter(Activity activity) {
        dropoffSuggestionsAdapter = new SuggestionAdapter(activity, suggestionClickListener);
        getView().setDropoffSuggestionsAdapter(dropoffSuggestionsAdapter);
    }

    @Override
    public boolean isAutoShow() {
        return false;
    }

    /**
     * shows suggestions if there are any in range
     */
    public void showSuggestions(List<LocationInfo> serviceAreaBounds, LocationInfo pickupPolygon, Marker pickupMarker, LatLngPredicate serviceAreaMatcher) {
        this.serviceAreaPolygons = serviceAreaBounds;
        this.airportPickupPolygon = pickupPolygon;
        this.pickupMarker = pickupMarker;

        // The location arrives in a callback that may run after this method returns. If
        // currentLocation is null, distance checks rely on the pickup marker alone and fail
        // without one.
        AppConfig.getInstance().requestLocation((AppConfig.LocationConsumer) currentLocation -> {
            ArrayList<Suggestion> suggestions = buildSuggestions(serviceAreaMatcher, currentLocation);
            // At least two suggestions and an adapter are needed to show the list. Otherwise
            // HideSuggestionsEvent is posted and the view is set to GONE. The show event is posted
            // before the adapter is filled and the enter animation starts.
            if (!suggestions.isEmpty() && suggestions.size() >= 2 && dropoffSuggestionsAdapter != null) {
                postEvent(new ShowSuggestionsEvent());
                dropoffSuggestionsAdapter.setSuggestions(suggestions);
                getView().updateForItemCount(suggestions.size());
                showSuggestionsPopup();
            } else {
                postEvent(new HideSuggestionsEvent());
                getView().setSuggestionsVisibility(View.GONE);
            }
        });
    }

    public void setSuggestionsShown(boolean shown) {
        suggestionsShown = shown;
    }

    public void showSuggestionsPopup() {
        // FlagEvent(true) is handed to animateEnter as its callback rather than posted directly.
        getView().animateEnter(() -> postEvent(new FlagEvent(true)));
    }

    public void disableSuggestionClicks() {
        getView().disableClickable();
    }

    public void enableSuggestionClicks() {
        getView().enableClickable();
    }

    /**
     * Get the height of the map popup
     */
    public int getSuggestionsViewHeight() {
        return getView().getViewHeight();
    }

    public void dismissSuggestionsIfShowing() {
        // Asks the view whether it is showing, not the suggestionsShown flag.
        if (isSuggestionsShowing()) {
            getView().dismissSuggestions();
        }
    }

    public void hideSuggestions() {
        getView().hideImmediately();
    }

    public boolean isSuggestionsShown() {
        return suggestionsShown;
    }

    public boolean isSuggestionsShowing() {
        return getView().isShowing();
    }

    /**
     * makes the suggestions view visible
     */
    public void showSuggestionsVisible() {
        getView().setSuggestionsVisibility(View.VISIBLE);
    }

    /**
     * The returned list holds favorites first, then up to ten deduplicated history places, then
     * manual whitelist entries. One Location object is reused for every candidate, and each
     * distance check reads it right after its coordinates are set, so each check sees only the
     * current candidate.
     */
    private ArrayList<Suggestion> buildSuggestions(LatLngPredicate serviceAreaMatcher, Location currentLocation) {
        ArrayList<Suggestion> suggestions = new ArrayList<>();
        Location suggestionLocation = new Location("");

        //Favorites
        List<SavedPlace> favoritesList = favoritesRepository.getFavoritesForDropoffSuggestion();
        if (!CollectionUtils.isEmpty(favoritesList)) {
            for (SavedPlace savedPlace : favoritesList) {
                suggestionLocation.setLatitude(savedPlace.getLatitude());
                suggestionLocation.setLongitude(savedPlace.getLongitude());
                // A favorite passes if it is in distance range or has an empty name, and it must
                // also either fail hasInvalidLocation's test or lie in the service area. For
                // example, a named favorite 100 m away fails the range test and is skipped, while
                // the same place with an empty name is kept if it is inside the service area.
                if ((isWithinDistanceRange(currentLocation, suggestionLocation, MIN_DISTANCE_METERS_DROPOFF_SUGGESTIONS, MAX_DISTANCE_METERS_DROPOFF_SUGGESTIONS) || TextUtils.isEmpty(savedPlace.getName()))
                        && (hasInvalidLocation(savedPlace) || serviceAreaMatcher.test(savedPlace.toCoordinates().getGoogleStyleLatLng()))) {
                    suggestions.add(new Suggestion(savedPlace));
                }
            }
        }

        //Address
        ArrayList<Place> historyPlacesList = addressHistoryRepository.getHistory();
        Map<String, Suggestion> historySuggestionsMap = new LinkedHashMap<>();

        if (!CollectionUtils.isEmpty(historyPlacesList)) {
            for (Place place : historyPlacesList) {
                suggestionLocation.setLatitude(place.getLatitude());
                suggestionLocation.setLongitude(place.getLongitude());
                // History places inside any manual whitelist polygon are dropped, whatever that
                // polygon's city. Such spots can only come back through the whitelist step below.
                if (isWithinDistanceRange(currentLocation, suggestionLocation, MIN_DISTANCE_METERS_DROPOFF_SUGGESTIONS, MAX_DISTANCE_METERS_DROPOFF_SUGGESTIONS)
                        && !isInManualWhitelist(new LatLng(place.getLatitude(), place.getLongitude()))) {
                    if (serviceAreaMatcher.test(new com.google.android.gms.maps.model.LatLng(place.getLatitude(), place.getLongitude()))) {
                        // Each place is keyed by its description, or by its address line when the
                        // description is empty. The LinkedHashMap keeps the first place per key in
                        // history order, so later duplicates are ignored.
                        String key;
                        if (!TextUtils.isEmpty(place.getDescription())) {
                            key = place.getDescription();
                        } else {
                            key = place.getAddressLine();
                        }

                        if (!historySuggestionsMap.containsKey(key)) {
                            historySuggestionsMap.put(key, new Suggestion(place));
                        }
                    }
                }
            }
        }

        // Caps history at ten. With 14 unique places, entries 11 to 14 are cut off by the break
        // below; with 6, all six are walked.
        int maxHistorySuggestions = historySuggestionsMap.size() > 10 ? 10 : historySuggestionsMap.size();
        int mapEntryIndex = 0;

        for (Map.Entry<String, Suggestion> entry : historySuggestionsMap.entrySet()) {
            mapEntryIndex++;
            if (mapEntryIndex > maxHistorySuggestions) {
                break;
            }

            // The service area is tested again, this time with the coordinates the stored
            // Suggestion reports rather than the Place's own latitude and longitude.
            if (serviceAreaMatcher.test(entry.getValue().getFavorite().toCoordinates().getGoogleStyleLatLng()))
                suggestions.add(entry.getValue());
        }

        /////////////MANUAL WHITELIST//////////////
        LOG.errorMessage("AirportSuggestions: 1. suggestions.size = " + suggestions.size()
                + "\nmServiceAreaBounds empty = " + CollectionUtils.isEmpty(serviceAreaPolygons)
                + "\nmAirportPickupPolygon = " + airportPickupPolygon);

        // Whitelist entries are added only when polygons are known and no airport pickup polygon
        // was passed.
        if (!CollectionUtils.isEmpty(serviceAreaPolygons) && airportPickupPolygon == null) {
            for (LocationInfo polygon : serviceAreaPolygons) {
                LOG.errorMessage("AirportSuggestions: 2. polygon.isManualWhitelistSelection() = " + polygon.isManualWhitelistSelection()
                        + "\npolygon.getCityId() == getCityId() = " + (polygon.getCityId() == getCityId()));
                // The city IDs are compared by value.
                if (polygon.isManualWhitelistSelection() && Objects.equals(polygon.getCityId(), getCityId())) {
                    String manualLocationName = polygon.getLabel();
                    double lat = 0;
                    double lng = 0;
                    // The polygon's first vertex becomes the suggestion's point. An empty list or
                    // a null first vertex leaves lat and lng at zero, which the check below
                    // rejects.
                    if (!CollectionUtils.isEmpty(polygon.getLatLngList()) && polygon.getLatLngList().get(0) != null) {
                        lat = polygon.getLatLngList().get(0).getLat();
                        lng = polygon.getLatLngList().get(0).getLng();
                    }
                    LOG.errorMessage("AirportSuggestions: 3. lat = " + lat + "; lng = " + lng + "; label = " + manualLocationName
                            + "\nserviceAreaMatcher.isLocationInServiceZone(new LatLng(lat, lng) = " + serviceAreaMatcher.test(new com.google.android.gms.maps.model.LatLng(lat, lng)));
                    // The polygon is skipped if either coordinate is exactly zero or the label is
                    // empty.
                    if (lat != 0 && lng != 0 && !TextUtils.isEmpty(manualLocationName)) {
                        if (serviceAreaMatcher.test(new com.google.android.gms.maps.model.LatLng(lat, lng))) {
                            suggestionLocation.setLatitude(lat);
                            suggestionLocation.setLongitude(lng);
                            LOG.errorMessage("AirportSuggestions: 4. isSuggestionInDistanceRange(location, MIN_DISTANCE_METERS_DROPOFF_SUGGESTIONS, MAX_DISTANCE_METERS_DROPOFF_SUGGESTIONS) = " + isWithinDistanceRange(currentLocation, suggestionLocation, MIN_DISTANCE_METERS_DROPOFF_SUGGESTIONS, MAX_DISTANCE_METERS_DROPOFF_SUGGESTIONS)
                                    + "\nmPickupMarker != null = " + (pickupMarker != null)
                                    + "\nPolyUtil.containsLocation(mPickupMarker.getPosition(), polygon.getGoogleTypLatLngList(), false) = " + (pickupMarker != null && PolyUtil.containsLocation(pickupMarker.getPosition(), polygon.getGoogleTypLatLngList(), false)));
                            // The entry also needs a pickup marker that lies outside this polygon,
                            // so the area the pickup is in is not offered as a drop-off.
                            if (isWithinDistanceRange(currentLocation, suggestionLocation, MIN_DISTANCE_METERS_DROPOFF_SUGGESTIONS, MAX_DISTANCE_METERS_DROPOFF_SUGGESTIONS) &&
                                    pickupMarker != null && !PolyUtil.containsLocation(pickupMarker.getPosition(), polygon.getGoogleTypLatLngList(), false)) {
                                Suggestion suggestion = new Suggestion(new Place(lat, lng, manualLocationName));
                                // Airport polygons get the airport element type; all others get
                                // the manual element type.
                                suggestion.setType(polygon.isAirport() ? SuggestionType.SUGGESTION_TYPE_AIRPORT_ELEMENT : SuggestionType.SUGGESTION_TYPE_MANUAL_ELEMENT);
                                suggestions.add(suggestion);
                            }
                            LOG.errorMessage("AirportSuggestions: 5. suggestions.size = " + suggestions.size());
                        }
                    }
                }
            }
        }

        return suggestions;
    }

    /**
     * Stores the polygons, pickup polygon and marker like showSuggestions does, but never opens
     * the list. If the list is not showing or there is no adapter, arrows and list are hidden at
     * once. Otherwise the list is rebuilt and kept only with two or more items. Unlike
     * showSuggestions, it posts no events and does not call updateForItemCount.
     */
    public void onResume(List<LocationInfo> serviceAreaBounds, LocationInfo pickupPolygon, Marker pickupMarker, LatLngPredicate serviceAreaMatcher) {
        this.serviceAreaPolygons = serviceAreaBounds;
        this.airportPickupPolygon = pickupPolygon;
        this.pickupMarker = pickupMarker;

        AppConfig.getInstance().requestLocation((AppConfig.LocationConsumer) currentLocation -> {
            if (!isSuggestionsShowing() || dropoffSuggestionsAdapter == null) {
                getView().hideArrows();
                hideSuggestions();
            } else {
                ArrayList<Suggestion> suggestedDestinations = buildSuggestions(serviceAreaMatcher, currentLocation);
                if (suggestedDestinations.isEmpty() || suggestedDestinations.size() < 2) {
                    LOG.debug2("1CLICK_STEP2, onResume(), Hide dropoff suggestions, not enough items");
                    hideSuggestions();
                } else {
                    dropoffSuggestionsAdapter.setSuggestions(suggestedDestinations);
                    getView().updateArrowVisibility();

                }
            }
        });
    }

    /**
     * Rebuilds using the polygons and marker already stored. With two or more items and an
     * adapter, it refills the list, resizes the view and calls resetAndShow. Otherwise it sets the
     * view to GONE without posting any event.
     */
    public void refreshSuggestions(LatLngPredicate serviceAreaMatcher) {
        AppConfig.getInstance().requestLocation((AppConfig.LocationConsumer) currentLocation -> {
            ArrayList<Suggestion> suggestions = buildSuggestions(serviceAreaMatcher, currentLocation);

            if (suggestions.isEmpty() || suggestions.size() < 2 || dropoffSuggestionsAdapter == null) {
                getView().setSuggestionsVisibility(View.GONE);
            } else {
                dropoffSuggestionsAdapter.setSuggestions(suggestions);
                getView().updateForItemCount(suggestions.size());
                getView().resetAndShow();
            }
        });
    }

    /**
     * A favorite counts as invalid when its coordinates come back null or equal
     * AppDefaults.ZERO_COORDINATES. In buildSuggestions such favorites bypass the service-area
     * test.
     */
    public boolean hasInvalidLocation(SavedPlace savedPlace) {
        Coordinates coordinates = SupplierUtils.getOrNull(() -> savedPlace.toCoordinates());
        return coordinates == null || coordinates.equals(AppDefaults.ZERO_COORDINATES);
    }

    /**
     * Returns true at the first manual whitelist polygon containing the point, tested with
     * geodesic set to false. Returns false when no polygons are stored.
     */
    private boolean isInManualWhitelist(@NonNull LatLng coordinates) {
        if (serviceAreaPolygons != null) {
            for (LocationInfo polygon : serviceAreaPolygons) {
                if (polygon.isManualWhitelistSelection() && PolyUtil.containsLocation(coordinates, polygon.getGoogleTypLatLngList(), false))
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Measures from the pickup marker when one is set, otherwise from currentLocation, and returns
     * false if neither exists. Both bounds are exclusive: with the default limits, 300 m and
     * 50,000 m fail while 1,200 m passes.
     */
    private boolean isWithinDistanceRange(Location currentLocation, Location suggestedDestination, Integer minDistance, Integer maxDistance) {
        Location mLocationFromPickupMarker = null;
        if (pickupMarker != null) {
            mLocationFromPickupMarker = new Location("");
            mLocationFromPickupMarker.setLatitude(pickupMarker.getPosition().latitude);
            mLocationFromPickupMarker.setLongitude(pickupMarker.getPosition().longitude);
        }
        if ((mLocationFromPickupMarker != null) || (currentLocation != null)) {
            Location locationToCompare = mLocationFromPickupMarker != null ? mLocationFromPickupMarker : currentLocation;
            if (locationToCompare != null) {
                //distance between suggestion location and location to compare in meters
                float distance = locationToCompare.distanceTo(suggestedDestination);

                return distance > minDistance && distance < maxDistance;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
