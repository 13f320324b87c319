/*
 * Map screen for adding or editing one saved favorite place: the rider moves the map under a fixed
 * marker or picks a search suggestion, and the camera target becomes the favorite's point. Intent
 * extras choose add or edit mode and the favorite type, and carry the favorite being edited.
 * validateAndSave checks the entered name and hands the point to the address finder with callback
 * objects. saveFavorite writes the place to the favorites repository, deletes nearby history
 * suggestions, logs analytics and returns the new place, plus the original on edit, as the
 * activity result. The save button is made unclickable while the camera moves.
 */
package via.rider.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.forter.mobile.fortersdk.models.TrackType;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.InRideLocationButton;
import via.rider.components.map.FavoritesAddressView;
import via.rider.eventbus.event.SuggestedAddressEvent;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.frontend.responses.ServicePolygons;
import via.rider.address.view.AddressFieldView;
import via.rider.model.AddressInfo;
import via.rider.model.Place;
import via.rider.model.SavedPlace;
import via.rider.model.SavedPlaceType;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.util.AddressLookupUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;
import via.rider.util.address.AddressResolverParams;
import via.rider.util.finder.AddressRequest;

public class FavoritePickupDropoffActivity extends AbstractAddressSearchActivity implements View.OnClickListener {
    static final ViaLogger log2 = ViaLogger.create(FavoritePickupDropoffActivity.class);

    private ImageView markerImage;

    /**
     * Serves both as the search field (see getSearchView) and as the holder of the favorite's name
     * and address text, which validateAndSave and saveFavorite read back.
     */
    FavoritesAddressView favoritesView;

    /**
     * Clickable only while the camera is at rest, and enabled only while the point is inside the
     * service zone (see setControllerEnabled).
     */
    CustomButton saveButton;

    private CustomTextView titleView;

    private ImageView closeSuggestionsImage;

    /**
     * One dismiss handler shared by every validation and duplicate alert on this screen.
     */
    private DialogInterface.OnClickListener alertListener = new FavoriteDismissListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = (CustomTextView) findViewById(R.id.toolbar_title);
        closeSuggestionsImage = (ImageView) findViewById(R.id.ivCloseAddressSuggestions);
        favoritesView = (FavoritesAddressView) findViewById(R.id.favoritesView);
        markerImage = findViewById(R.id.favorite_marker);
        saveButton = (CustomButton) findViewById(R.id.set_favorite_button);
        saveButton.setOnClickListener(this);

        // The title follows the mode chosen by the "extra.favorite.action" extra.
        titleView.setText(isEditAction() ? R.string.favorites_edit_title : R.string.favorites_add_title);

        // The type comes from the intent and defaults to 2 when the extra is missing.
        favoritesView.setFavoritesType(getAddressType2());
        favoritesView.setOnSearchFavoriteAddressClickListener(this);
        if (isEditAction()) {
            // Only edit mode pre-fills the view with the favorite passed in by the caller.
            favoritesView.setEditInfo(getOriginalFavorite());
        }

        bindSearchListeners();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.favorite_pickup_layout;
    }

    @Override
    protected int getEnterAnimation() {
        return 0;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.finish_activity_slide_down;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    public int getMapContainerId() {
        return R.id.favorites_map;
    }

    @Override
    public void onMapLoadedHook() {
        log2.debug2("GEOCODER_CHECK, onMapReady");
        favoritesView.setAddressEnabled(true, getAddressType());
        getGoogleMapController2().addCameraListener(new FavoriteCameraListener(this));
    }

    public void onMapTouched() {
    }

    @Override
    public InRideLocationButton getInRideLocationButton() {
        // This screen has no in-ride location button.
        return null;
    }

    @Override
    public void initViews() {
        // The favorite views are bound in onCreate and the marker is a fixed view over the map.
    }

    @Override
    public void setupMapData() {
        // This map shows only the service area: no trip, vans or location tracking.
        clearMapState();
    }

    @Override
    protected void clearMapState() {
        super.clearMapState();
        // After the base cleanup, everything the map controller has drawn is cleared as well.
        getGoogleMapController2().clearAll();
    }

    @Override
    protected String getAddressText() {
        String favoriteMarker = getResources().getString(R.string.favorites_marker_location);
        String favoriteAddress = favoritesView.getFavoriteAddress();
        // The placeholder marker-location text counts as no address, so a field that shows only
        // the placeholder yields null rather than that text.
        return favoriteMarker.equals(favoriteAddress) ? null : favoriteAddress;
    }

    @Override
    protected void onCameraChangeFinished() {
        log2.debug2("GEOCODER_CHECK, onCameraChangeFinished");
        // Clicks come back 400 ms after the camera settles, so the button stays unclickable for
        // the whole move and a short time after it; the next onCameraChangeStarted turns them off
        // again.
        UiUtils.postDelayed2(() -> saveButton.setClickable(true), 400);
    }

    @Override
    protected void onCameraChangeStarted() {
        log2.debug2("GEOCODER_CHECK, onCameraChangeStarted");
        // While the camera is moving, the target is not final, so no save may start.
        saveButton.setClickable(false);
    }

    @Override
    protected void onServiceAreaLoaded() {
        super.onServiceAreaLoaded();
        log2.debug2("GEOCODER_CHECK, onServiceAreaLoaded");
        // Reached only on a SERVICE_AREA_LOADED state event: the current map target is validated and saved.
        validateAndSave(getGoogleMapController2().getCameraTarget());
    }

    @Override
    public void closeSearch(boolean shouldClear) {
        super.closeSearch(shouldClear);
        setSearchVisible(shouldClear);
        // The keyboard is hidden for the address view in particular, after setSearchVisible has
        // already hidden it for the window.
        KeyboardUtils.hideKeyboardForView(this, getSearchView().getAddressView());
    }

    @Override
    public void setSearchVisible(boolean flag) {
        // The flag is not read: every call hides the keyboard, restores the up arrow and toolbar
        // icon, and shows the marker and save button.
        KeyboardUtils.hideKeyboard(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHomeIndicator(getToolbarNavIcon());
        setMapOverlayVisible(true);
    }

    @Override
    public SavedPlaceType getSearchMode() {
        // Search mode and address type are both FAVORITE, so search and address resolution treat
        // the input as a favorite.
        return SavedPlaceType.FAVORITE;
    }

    @Override
    public SavedPlaceType getAddressType() {
        return SavedPlaceType.FAVORITE;
    }

    @Override
    public ImageView getCloseButton() {
        return closeSuggestionsImage;
    }

    @Override
    public AddressFieldView getSearchView() {
        return favoritesView;
    }

    @Override
    public void onClick(View view) {
        // Two views route here: the save button and the search card with id pu_do_card_view.
        switch (view.getId()) {
            case R.id.set_favorite_button:
                // A tap is ignored with no message when the map controller is missing or not
                // ready, because there is then no camera target to save.
                if (getGoogleMapController2() != null && getGoogleMapController2().isReady()) {
                    AnalyticsLogger.logForterEvent(TrackType.TAP, "ADD_FAVORITE_ADDRESS");
                    LatLng locationCenter = getGoogleMapController2().getCameraTarget();
                    validateAndSave(locationCenter);
                }
                break;

            case R.id.pu_do_card_view:
                // The marker and save button stay hidden during the search; setSearchVisible or
                // onAddressSelectedEvent shows them again.
                setMapOverlayVisible(false);
                onSearchPressed();
                break;
        }
    }

    /**
     * Three outcomes. An empty name shows the "location not selected" alert. Type 0 with a name
     * equal to the work or home string, ignoring case, shows the "already exists" alert. Any other
     * case sends the point to the finder. Example: type 0 and a name that matches the home string
     * except for letter case triggers the alert, and nothing reaches the finder.
     */
    private void validateAndSave(LatLng locationCenter) {
        if (TextUtils.isEmpty(favoritesView.getFavoriteName())) {
            DialogUtils.showMessageAlert(this, getString(R.string.favorites_loc_not_selected), alertListener);
        } else if (getAddressType2() == 0 &&
                (favoritesView.getFavoriteName().equalsIgnoreCase(getString(R.string.favorites_work)) ||
                        favoritesView.getFavoriteName().equalsIgnoreCase(getString(R.string.favorites_home)))) {
            DialogUtils.showMessageAlert(this, getString(R.string.favorites_already_exists), alertListener);
        } else {
            //set favorite address
            finder.find(new AddressRequest(locationCenter, SavedPlaceType.FAVORITE), new AddressFinderCallback(this, locationCenter), new AddressFinderErrorCallback(this));
        }
    }

    private SavedPlace getOriginalFavorite() {
        // Null when the caller passed no "extra.favorite".
        return (SavedPlace) getIntent().getSerializableExtra("extra.favorite");
    }

    private int getAddressType2() {
        // Defaults to 2, which saveFavorite and FavoritesActivity both label "Home" in analytics.
        return getIntent().getIntExtra("extra.favorite.address.type", 2);
    }

    final boolean isFromSuggestionsBar() {
        return getIntent().getBooleanExtra("extra.start.from.suggestions.bar", false);
    }

    private boolean isEditAction() {
        // Action 0 means edit, and a missing extra defaults to 1 (add); FavoritesActivity.onEdit
        // sends 0 whenever the favorite already has a name.
        return getIntent().getIntExtra("extra.favorite.action", 1) == 0;
    }

    @Override
    public void onAddressSelectedEvent(SuggestedAddressEvent event) {
        boolean used = false;
        if (event != null && event.isSelected()) {
            used = true;
            //user chose address from the list
            Place place = event.getAddress();
            // The address text is replaced only when the suggestion carries an address line;
            // otherwise the field keeps its current text.
            if (!TextUtils.isEmpty(place.getAddressLine())) {
                getSearchView().setAddressEnabled(false, getAddressType());
                favoritesView.setAddress(place.getAddressLine());
            }

            LatLng placeLatLng = new LatLng(place.getLatitude(), place.getLongitude());
            // Flies to zoom 17. When the move ends, the callback calls onCameraChangeFinished
            // directly so the save button becomes clickable again, re-enables the address field
            // that was disabled above, and validates the point the camera actually reached.
            moveCameraToWithAddress(placeLatLng, null, true, 17, () -> {
                onCameraChangeFinished();
                getSearchView().setAddressEnabled(true, getAddressType());
                validateAndSave(getGoogleMapController2().getCameraTarget());
            });
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("direction", "favorites");
        // "1" when a suggestion was used, "0" when the search was left without one.
        map.put("used_suggestion", used ? "1" : "0");
        AnalyticsLogger.logEvent("search_box", MParticle.EventType.Transaction, map);
        setMapOverlayVisible(true);
        KeyboardUtils.hideKeyboardForView(this, getSearchView().getAddressView());
    }

    @Override
    public void onSearchStarted(GoogleApiClient apiClient, CityInfo city) {
        super.onSearchStarted(apiClient, city);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(null);
        // Keeps the left content inset and sets the right one to zero while searching.
        toolbar.setContentInsetsAbsolute(toolbar.getContentInsetLeft(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Deletes each history entry that lies strictly within FAVORITE_HISTORY_MATCH_RADIUS_METERS of
     * the saved point, by straight-line distance between the two coordinates. Example: with a
     * radius of 50, an entry 30 m away is deleted by its address line and one 60 m away is kept. A
     * null place does nothing.
     */
    private void removeMatchingSuggestions(SavedPlace savedPlace) {
        if (savedPlace == null) return;
        Location favoriteLocation = new Location("");
        favoriteLocation.setLatitude(savedPlace.getLatitude());
        favoriteLocation.setLongitude(savedPlace.getLongitude());
        for (Place place : addressHistoryRepository.getHistory()) {
            Location suggestionLocation = new Location("");
            suggestionLocation.setLatitude(place.getLatitude());
            suggestionLocation.setLongitude(place.getLongitude());
            float distance = suggestionLocation.distanceTo(favoriteLocation);
            // intValue() drops any fraction of the default before the strict less-than comparison.
            if (distance < AppDefaults.FAVORITE_HISTORY_MATCH_RADIUS_METERS.intValue()) {
                log2.debug2("FILTER_SUGGESTIONS, DELETE AFTER FAV ADDED, distance = " + distance
                        + ", Description = " + place.getAddressLine());
                addressHistoryRepository.delete(place.getAddressLine());
            }
        }
    }

    @Override
    public void showAddress(String addressText) {
        log2.debug2("GEOCODER_CHECK, address = " + addressText);
        favoritesView.setAddress(addressText);
    }

    @Override
    public List<SavedPlace> getFavoriteSuggestions(FavoritesAddressRepository repository, int choice, @NonNull String name) {
        // Filters the favorites of the given choice by name through searchAddresses, casts each
        // result to SavedPlace and blocks the calling thread until the list is complete.
        return (List) searchAddresses(AddressLookupUtils.getFavoriteAddresses(repository, choice), name).map(item -> (SavedPlace) item).toList().blockingGet();
    }

    private void setMapOverlayVisible(boolean visible) {
        // The marker and save button are always shown and hidden together.
        markerImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        saveButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Address text rules: a field holding only the placeholder is stored as ""; an empty field
     * takes the resolved default address, or the placeholder if that is empty too; any other text
     * is kept. Example: empty field and an empty resolved address gives the placeholder, while a
     * field that shows the placeholder gives "".
     */
    void saveFavorite(LatLng point, AddressInfo addressInfo) {
        String addressText = favoritesView.getFavoriteAddress();
        double latitude = point.latitude;
        double longitude = point.longitude;
        if (!TextUtils.isEmpty(addressText)) {
            if (addressText.equals(getString(R.string.favorites_marker_location))) addressText = "";
        } else {
            if (TextUtils.isEmpty(addressInfo.getDefaultAddress())) {
                addressText = getString(R.string.favorites_marker_location);
            } else {
                addressText = addressInfo.getDefaultAddress();
            }
        }
        int tag = getAddressType2();
        String favoriteName = favoritesView.getFavoriteName();
        SavedPlace savedPlace = new SavedPlace(latitude, longitude, addressText, tag, favoriteName);

        Intent data = new Intent();
        data.putExtra("result.favorite.extra", savedPlace);
        // The edit path needs both edit mode and an original favorite; edit mode with no original
        // falls through to adding a new place.
        if (isEditAction() && getOriginalFavorite() != null) {
            data.putExtra("result.original.favorite.extra", getOriginalFavorite());
            // A result of zero or less from the repository is treated as a duplicate: the alert is
            // shown and the screen stays open with no result set.
            if (favoritesAddressRepository.edit(getOriginalFavorite(), savedPlace) <= 0) {
                DialogUtils.showMessageAlert(this, getString(R.string.favorites_already_exists), alertListener);
                return;
            } else {
                // History is cleaned only after a successful write.
                removeMatchingSuggestions(savedPlace);
            }
        } else {
            if (favoritesAddressRepository.add(savedPlace) <= 0) {
                DialogUtils.showMessageAlert(this, getString(R.string.favorites_already_exists), alertListener);
                return;
            } else {
                removeMatchingSuggestions(savedPlace);
            }
        }

        // Type 2 maps to "Home", 1 to "Work" and any other value to "Other", the same mapping that
        // FavoritesActivity uses.
        String savedAddressType = "Other";
        if (getAddressType2() == 2) {
            savedAddressType = "Home";
        } else if (getAddressType2() == 1) {
            savedAddressType = "Work";
        }
        AnalyticsLogger.logEvent("save_favorite", MParticle.EventType.Other, new FavoriteEventParams(this, addressInfo, savedAddressType));

        // FavoritesActivity reads "result.favorite.extra" and, for edits,
        // "result.original.favorite.extra" under request code 5.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void setControllerEnabled(boolean isInZone) {
        super.setControllerEnabled(isInZone);
        markerImage.setEnabled(isInZone);
        saveButton.setEnabled(isInZone);
        saveButton.setText(isInZone ? R.string.favorites_set_location : R.string.out_of_zone);
    }

    @Override
    protected void setAddressFromLocation(LatLng point) {
        log2.debug2("GEOCODER_CHECK, setAddressByLocation: " + point);
        // On success, the resolved default address is written into the favorite field.
        AddressResolverParams params = new AddressResolverParams(point, SavedPlaceType.FAVORITE, false,
                addressInfo -> favoritesView.setAddress(addressInfo.getDefaultAddress()));
        resolveAddress(params, error -> {
            // On failure, the text already in the field is supplied instead of a resolved address.
            return favoritesView.getAddressInput();
        });
    }

    @Override
    public void onAddressSelected(ServicePolygons polygons) {
        // Polygons are dropped when the map controller does not exist yet.
        if (getGoogleMapController2() != null) {
            log2.debug2("GEOCODER_CHECK, updateServiceArea");
            getGoogleMapController2().setServicePolygons(polygons);
        }
    }

    @Override
    public void onSearchTextChanged(Editable s) {
        int textLen = s.length();
        // The clear button is shown only when the field holds at least one character.
        favoritesView.setClearAddressVisibility(textLen == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showAddressResults(ArrayList<Address> addresses) {
        //do nothing
    }
}
