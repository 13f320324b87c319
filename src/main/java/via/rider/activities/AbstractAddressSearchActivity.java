/*
 * Drives the address search flow shared by its subclasses, which supply the search view, close
 * button and stop type through the abstract methods. onCreate records the screen size, keyboard
 * offset and POI cache and registers a layout listener; onSearchPressed checks the network before
 * onSearchStarted builds a fresh SuggestionsAdapter and restores the last pickup or dropoff
 * search. populateSuggestions merges favorites and POIs, geocoded addresses and filtered history
 * into one list with headers. A tapped suggestion or a closed search ends in an address-field
 * animation whose listener carries the outcome. resolveAddress turns a map point into a label and
 * records it in the lazily created StopAddresses.
 */
package via.rider.activities;

import android.graphics.Rect;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tours.tpmr.R;
import via.rider.StopAddresses;
import via.rider.adapters.SuggestionsAdapter;
import via.rider.components.LockableScrollView;
import via.rider.components.TextChangeWatcher;
import via.rider.controllers.FavoritePoiCache;
import via.rider.eventbus.event.SuggestedAddressEvent;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.address.view.AddressFieldView;
import via.rider.address.view.ModelListener;
import via.rider.model.AddressInfo;
import via.rider.model.Place;
import via.rider.model.SavedPlace;
import via.rider.model.SavedPlaceType;
import via.rider.model.Suggestion;
import via.rider.model.SuggestionType;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.SearchedAddressRepository;
import via.rider.repository.entities.PoiEntity;
import via.rider.util.AddressLookupUtils;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.StringUtils;
import via.rider.util.ViaLogger;
import via.rider.util.address.AddressResolverParams;
import via.rider.util.finder.AddressFinder;
import via.rider.util.finder.AddressOption;
import via.rider.util.finder.AddressRequest;
import via.rider.util.finder.LabelFormatter;

/**
 * Base activity for searching an address through suggestions.
 */
public abstract class AbstractAddressSearchActivity extends BaseMapActivity {

    static final ViaLogger log = ViaLogger.create(AbstractAddressSearchActivity.class);

    RelativeLayout mapContainer;

    RelativeLayout mainLayout;

    protected int screenWidth;
    protected int screenHeight;

    protected RelativeLayout progressLayout;
    protected RelativeLayout infoViewsContainer;

    /**
     * Resolved address per stop type; it is created on first use by setAddressForFirstTime2, so
     * read it only through that method.
     */
    private StopAddresses stopAddresses;
    Handler handler = new Handler();

    protected AddressFinder finder;

    /**
     * Integer.MIN_VALUE marks a size not yet measured; lastMeasuredWidth is passed unchanged as
     * the width to getFavoriteSuggestions, so it arrives as MIN_VALUE until a measurement is
     * stored.
     */
    protected int lastMeasuredHeight = Integer.MIN_VALUE;
    int lastMeasuredWidth = Integer.MIN_VALUE;
    /**
     * Registered on mainLayout's view tree in onCreate, so it is called on every global layout of
     * the main layout.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new MapHeightLayoutListener(this);

    protected int keyboardOffset;
    /**
     * Attached to the search field by bindSearchListeners.
     */
    protected TextChangeWatcher textChangeListener = new AddressSearchTextWatcher(this);

    /**
     * Receives the place-details lookup started for a suggestion whose favorite has a zero
     * coordinate.
     */
    private AddressLookupUtils.AddressLookupCallback suggestionClickListener = new AddressSuggestionsCallback(this);

    private SearchedAddressRepository searchedAddressRepository;

    private SuggestionsAdapter suggestionAdapter;

    /**
     * Created in onCreate; getPoiSuggestions and onSuggestionSelected2 read it, so they must run
     * after that.
     */
    private FavoritePoiCache suggestionController;
    /**
     * Run when the POI cache reports its list; it may stay null, which the cache callback checks.
     */
    Runnable onReadyCallback;


    /**
     * Returns the one StopAddresses instance, creating it on the first call, so callers never see
     * null.
     */
    protected StopAddresses setAddressForFirstTime2(){
        if(stopAddresses == null){
            stopAddresses = new StopAddresses();
        }

        return stopAddresses;
    }

    public interface DismissCallback {
        void onDismiss();
    }


    public abstract void onSearchTextChanged(Editable s);

    public abstract void showAddressResults(ArrayList<Address> result);

    public abstract void onAddressSelectedEvent(SuggestedAddressEvent

                                                        event);

    public abstract void setSearchVisible(boolean isVisible);

    public abstract SavedPlaceType getSearchMode();

    public abstract SavedPlaceType getAddressType();

    public abstract ImageView getCloseButton();

    public abstract AddressFieldView getSearchView();

    /**
     * Measures mainLayout with AT_MOST specs of the full screen size, so the layout is asked to
     * fit within screenWidth by screenHeight; each call runs a fresh measure pass on that layout.
     */
    public int measureMapHeight() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        mainLayout.measure(widthSpec, heightSpec);

        return mainLayout.getMeasuredHeight();
    }

    @NonNull
    protected List<SavedPlace> getPoiSuggestions() {
        List<SavedPlace> suggestions = new ArrayList<>();

        for (PoiEntity poi : suggestionController.getPoiList()) {
            SavedPlace savedPlace = new SavedPlace(poi.getLatitude(), poi.getLongitude(), poi.getDescription(), 0, poi.getShortDescription());

            suggestions.add(savedPlace);
        }

        return suggestions;
    }

    /**
     * Both the close button, when the subclass has one, and the back key on the search field close
     * the search with isCurrentLocationClicked false. getSearchView must already return the view.
     */
    public void bindSearchListeners() {
        if (getCloseButton() != null) {
            getCloseButton().setOnClickListener(view ->
                    closeSearch(false));
        }

        getSearchView().setTextChangeListener(textChangeListener);
        getSearchView().setKeyBackListener(() -> closeSearch(false));


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size in pixels is read once here and reused by measureMapHeight and the keyboard
        // offset below.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        suggestionController = new FavoritePoiCache(this);
        // The loaded list is ignored; the cache only signals readiness through onReadyCallback.
        suggestionController.setCallback(list -> {
            if (onReadyCallback != null) {
                onReadyCallback.run();
            }
        });

        View activityRootView = getWindow().getDecorView();
        Rect visibleOnScreenR = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visibleOnScreenR);
        // Half the difference between the visible frame's bottom and the screen height; e.g.
        // bottom 1900 on a 2000px screen gives (1900 - 2000) / 2 = -50, with integer division
        // truncating toward zero.
        keyboardOffset = (visibleOnScreenR.bottom - screenHeight) / 2;

        searchedAddressRepository = new SearchedAddressRepository();

        mapContainer = findViewById(R.id.rlMapContainer);
        infoViewsContainer = findViewById(R.id.rlInfoViewsContainer);
        progressLayout = findViewById(R.id.progress_layout_general);

        ((LockableScrollView) findViewById(R.id.svNotResizable)).setScrollingEnabled(false);
        mainLayout = findViewById(R.id.rlMain);
        // Registering here means layoutListener sees every later layout pass of mainLayout.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        finder = new AddressFinder(this, new AddressOption(true));
    }

    protected void onSearchPressed() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            // Offline, the connection error is shown and map gestures are re-enabled when its
            // button is clicked; the search does not start.
            DialogUtils.showConnectionError(this, (dialogInterface, i) -> setMapGesturesEnabled(true));
        } else {
            log.info2("Search pressed");
            log.debug2("LOCATION_FLOW, Stop address clicked");
            // googleApiClient and getCity() come from the base map activity.
            onSearchStarted(googleApiClient, getCity());
        }
    }

    /**
     * Only a FavoritePickupDropoffActivity hides its close button here; the rest of closing,
     * including the current-location flag, is left to AnimationVisibilityListener after the field
     * animation.
     */
    public void closeSearch(boolean isCurrentLocationClicked) {
        if (getCloseButton() != null && this instanceof FavoritePickupDropoffActivity) {
            getCloseButton().setVisibility(View.GONE);
        }


        getSearchView().animateAddressChange(getAddressType(), new AnimationVisibilityListener(this, isCurrentLocationClicked));
    }

    void showSuggestions(List<SavedPlace> requests,
                                 ArrayList<Address> addresses,
                                 ArrayList<Place> places) {
        // Passing true also hands the addresses to showAddressResults.
        populateSuggestions(requests, addresses, places, true);
    }


    public void onSuggestionSelected2(Suggestion place) {
        log.info2("Address selected");
        // Stays Integer.MIN_VALUE unless a favorite element is picked in pickup mode.
        int favoriteId = Integer.MIN_VALUE;
        if (place.getType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT
                && getAddressType() == SavedPlaceType.PICKUP) {
            favoriteId = place.getFavorite().getFavoriteId();
        }

        // Reads place.getFavorite() for its coordinates, so every suggestion reaching here must
        // carry one; the event is delivered only by RideAnimationEndListener once the field
        // animation ends.
        SuggestedAddressEvent event = new SuggestedAddressEvent(
                place.getFavorite(),
                favoriteId,
                place.getType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT,
                place.getType() == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT,
                true,
                getSearchView().formatAddress(getAddressType()),
                suggestionController.isManuallySelectedPoi(place.getFavorite().toCoordinates().getGoogleStyleLatLng())
        );

        if (getCloseButton() != null && this instanceof FavoritePickupDropoffActivity) {
            getCloseButton().setVisibility(View.GONE);
        }

        getSearchView().animateAddressChange(getAddressType(), new RideAnimationEndListener(this, event));
    }

    private boolean isWithinServiceArea(Coordinates coords) {
        return getGoogleMapController2().isInsideServiceArea(coords.getGoogleStyleLatLng());
    }

    /**
     * Builds the list in a fixed order: favorites and POIs, then geocoded addresses, then history.
     * Nothing happens while suggestionAdapter is null, that is before onSearchStarted.
     */
    private void populateSuggestions(List<SavedPlace> requests,
                                     ArrayList<Address> addresses,
                                     ArrayList<Place> places,
                                     boolean showClickedAddresses) {

        log.debug2("CHECK_ADDRESS, START");

        if (suggestionAdapter != null) {
            List<Suggestion> items = new ArrayList<>();

            if (requests != null && !requests.isEmpty()) {
                // Remembers where the header goes so it can be inserted in front of the favorites
                // after filtering; e.g. three favorites of which one is in the service area give
                // [favorite header, that favorite].
                int favoriteHeaderIndex = items.size();
                for (SavedPlace request : requests) {
                    if (isWithinServiceArea(request.toCoordinates())) {
                        items.add(new Suggestion(request));
                    }
                }

                // the header is only shown when at least one favorite was added
                if (items.size() > favoriteHeaderIndex) {
                    items.add(favoriteHeaderIndex, new Suggestion(SuggestionType.SUGGESTION_TYPE_HEADER_FAVORITE));
                }
            }

            if (addresses != null && !addresses.isEmpty()) {
                // Unlike favorites and history, geocoded addresses are not checked against the
                // service area, and their header is added whenever the address list is non-empty.
                items.add(new Suggestion(SuggestionType.SUGGESTION_TYPE_HEADER_SUGGESTION));

                for (Address address : addresses) {
                    // The place id comes from the address extras under this key; an address
                    // without extras gets null.
                    items.add(new Suggestion(address, address.getExtras() != null ? address.getExtras().getString("via.rider.activities.SuggestedAddressUtils.BUNDLE_PREDICTION_PLACE_ID", null) : null));
                }

                if (showClickedAddresses) {
                    showAddressResults(addresses);
                }
            }

            if (places != null && !places.isEmpty()) {
                // Same deferred-header scheme as the favorites, applied to history entries inside
                // the service area.
                int recentHeaderIndex = items.size();
                for (Place place : places) {
                    if (isWithinServiceArea(new Coordinates(place.getLatitude(), place.getLongitude()))) {
                        items.add(new Suggestion(place));
                    }
                }

                if (items.size() > recentHeaderIndex) {
                    items.add(recentHeaderIndex, new Suggestion(SuggestionType.SUGGESTION_TYPE_HEADER_HISTORY));
                }
            }

            suggestionAdapter.setItems(items);
            // The list is hidden when it ended up empty.
            getSearchView().setSuggestionsListHidden(suggestionAdapter.getItemCount() == 0);
            log.debug2("CHECK_ADDRESS, STOP");
        }
    }

    /**
     * Filters the history by input; blockingGet returns at once because the source is an in-memory
     * list.
     */
    protected ArrayList<Place> filterHistory(List<Place> history, @NonNull String input) {
        return new ArrayList<>((Collection) searchAddresses(history, input).toList().blockingGet());
    }

    /**
     * Calling again replaces the adapter, so earlier suggestions are discarded. For PICKUP and
     * FAVORITE types the pickup search is restored, otherwise the dropoff one.
     */
    public void onSearchStarted(GoogleApiClient googleApiClient, CityInfo city) {
        if (getCloseButton() != null && this instanceof FavoritePickupDropoffActivity) {
            getCloseButton().setVisibility(View.VISIBLE);
        }

        // The search field is announced as focused before the adapter is built.
        getSearchView().sendSearchAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        // A suggestion whose favorite has both latitude and longitude non-zero is selected
        // directly; any zero coordinate sends it through a place-details lookup using its label as
        // the place id, and one with an empty label does nothing.
        suggestionAdapter = new SuggestionsAdapter(
                this,
                new ArrayList<>(),
                getAddressType(),
                suggestion -> {
                    if (suggestion.getFavorite().getLatitude() != 0 && suggestion.getFavorite().getLongitude() != 0) {
                        onSuggestionSelected2(suggestion);
                    } else if (!TextUtils.isEmpty(suggestion.getLabel())) {
                        log.debug2("onSuggestionClicked, place_id = " + suggestion.getLabel());
                        AddressLookupUtils.lookupPlaceDetails(suggestion, suggestionClickListener);
                    }
                });

        getSearchView().setAddressSuggestionsAdapter(suggestionAdapter);

        // Runs with the addresses from the repository: picks the stored search term for the
        // current stop type, replaces a null one with "" for the @NonNull filters, rebuilds the
        // suggestions, then puts the term back into the field.
        SearchedAddressRepository.OnAddressFetched onAddressFetched = addresses -> {
            String searchTerm;
            if (getAddressType().equals(SavedPlaceType.DROPOFF)) {
                searchTerm = searchedAddressRepository.getDropoffSearchTerm();
            } else {
                searchTerm = searchedAddressRepository.getPickupSearchTerm();
            }

            if (TextUtils.isEmpty(searchTerm)) {
                searchTerm = "";
            }

            ArrayList<Place> filteredHistory = filterHistory(addressHistoryRepository.getHistory(), searchTerm);
            // false keeps the restored addresses out of showAddressResults.
            populateSuggestions(getFavoriteSuggestions(favoritesAddressRepository, lastMeasuredWidth, searchTerm), new ArrayList<Address>(addresses), filteredHistory, false);
            getSearchView().setAddressText(getAddressType(), searchTerm);
            getSearchView().onAddressSelected(getAddressType());
        };

        if (getAddressType().equals(SavedPlaceType.PICKUP) || getAddressType().equals(SavedPlaceType.FAVORITE)) {
            searchedAddressRepository.getPickupAddress(onAddressFetched);
        } else {
            searchedAddressRepository.getDropoffAddress(onAddressFetched);
        }
    }

    /**
     * Appends the cached POIs to the favorite addresses and keeps those whose address line or name
     * matches input; width is passed through to AddressLookupUtils.
     */
    public List<SavedPlace> getFavoriteSuggestions(FavoritesAddressRepository favoritesAddressRepository, int width, @NonNull String input) {
        List favorites = AddressLookupUtils.getFavoriteAddresses(favoritesAddressRepository, width);
        favorites.addAll(getPoiSuggestions());

        return (List) searchAddresses(favorites, input)
                .map(place -> (SavedPlace) place)
                .toList().blockingGet();
    }

    /**
     * Each outcome reports through callback.onModel: a polygon selection keeps the current label
     * and clears the stored stop address, a found address is stored and its entity passed on, and
     * a failure clears the stop and passes an empty AddressInfo.
     */
    protected void resolveAddress(@NonNull AddressResolverParams params, @NonNull LabelFormatter formatter) {
        String currentAddress = formatter.formatLabel(params.getAddressType());
        ModelListener callback = params.getCallback();
        if (params.isPolygonSelection()) {
            log.warn2("params.isPolygonSelection() == true. using current address: " + currentAddress);
            setAddressForFirstTime2().clearStopAddress(params.getAddressType());
            callback.onModel(new AddressInfo(currentAddress));
        } else {
            log.debug2("else params.isPolygonSelection() == false. requesting address");
            // The lookup is asynchronous, so the stop address changes only inside these callbacks.
            finder.find(new AddressRequest(params.getLatLng(), params.getAddressType()), result -> {
                log.debug2("resolveAddress result: " + result);
                setAddressForFirstTime2().setStopAddress(params.getAddressType(), result);
                callback.onModel(result.getEntity());
            }, error -> {
                log.error2("AddressFinder Error", error);
                setAddressForFirstTime2().clearStopAddress(params.getAddressType());
                callback.onModel(new AddressInfo(""));
            });
        }
    }

    /**
     * Lazily filters the given places, keeping those whose address line or name passes
     * StringUtils.containsIgnoreCase against input.
     */
    protected Observable<? extends Place> searchAddresses(List<? extends Place> history, @NonNull String input) {
        return Observable.fromIterable(history)
                .filter((Predicate<Place>) place -> StringUtils.containsIgnoreCase(place.getAddressLine(), input)
                        || StringUtils.containsIgnoreCase(place.getName(), input));
    }

}
