/*
 * Drives the address search box. Clearing the text shows favorite and history suggestions at once.
 * Typing schedules a delayed lookup whose results are merged with favorites and filtered history.
 * The pending lookup is kept in the owner's onReadyCallback and posted on its handler. Each
 * keystroke replaces the previous lookup, so only a pause in typing sends a request.
 */
package via.rider.activities;

import android.text.Editable;
import android.view.View;

import java.util.List;

import via.rider.components.TextChangeWatcher;
import via.rider.model.SavedPlace;
import via.rider.model.SavedPlaceType;
import via.rider.util.AddressLookupUtils;
import via.rider.util.RideSessionManager;

class AddressSearchTextWatcher implements TextChangeWatcher {

    private final AbstractAddressSearchActivity owner;

    AddressSearchTextWatcher(AbstractAddressSearchActivity owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.onSearchTextChanged(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String addressInput = owner.getSearchView().getAddressInput();

        // Empty text cancels any pending lookup and clears the field, so a late lookup cannot
        // overwrite the local suggestions.
        if (s.length() == 0) {
            if (owner.onReadyCallback != null) {
                owner.handler.removeCallbacks(owner.onReadyCallback);
                owner.onReadyCallback = null;
            }
            // On search address removed send history and favorite addresses
            List<SavedPlace> favorites = owner.getFavoriteSuggestions(owner.favoritesAddressRepository, owner.lastMeasuredWidth, addressInput);
            owner.showSuggestions(favorites, null, owner.filterHistory(owner.addressHistoryRepository.getHistory(), addressInput));
            return;
        }

        // Removes the lookup scheduled by the previous keystroke; the new one is stored below.
        if (owner.onReadyCallback != null) {
            owner.handler.removeCallbacks(owner.onReadyCallback);
        }

        // The mode is read now, so the result marks the session with the mode that was active when
        // the lookup was scheduled.
        final SavedPlaceType searchMode = owner.getSearchMode();
        owner.onReadyCallback = () -> {
            owner.getSearchView().setSearchAddressProgressVisibility(View.VISIBLE);
            AddressLookupUtils.resolveAddress(owner, s.toString(), owner.getCity(), suggestions -> {
                AbstractAddressSearchActivity.log.debug2("CHECK_ADDRESS, RESPONSE");

                RideSessionManager.getInstance().setCurrent(searchMode);
                List<SavedPlace> favorites = owner.getFavoriteSuggestions(owner.favoritesAddressRepository, owner.lastMeasuredWidth, addressInput);
                owner.showSuggestions(favorites, suggestions, owner.filterHistory(owner.addressHistoryRepository.getHistory(), addressInput));
                // The progress indicator shown when the lookup starts is hidden here, after the
                // suggestions are shown.
                owner.getSearchView().setSearchAddressProgressVisibility(View.GONE);
            }, searchMode, owner.googleApiClient);
        };
        // Debounce the lookup while the user is typing
        owner.handler.postDelayed(owner.onReadyCallback, 400L);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextChangeWatcher.super.beforeTextChanged(s, start, count, after);
    }
}
