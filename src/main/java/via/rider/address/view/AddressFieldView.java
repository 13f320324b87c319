/*
 * Drives an address-entry view per SavedPlaceType: callers set or animate the text for a place
 * type, enable or disable it, and read back either the formatted address or the raw input. It also
 * takes the collaborators it needs, namely a suggestions adapter, a TextWatcher and a back-key
 * dismiss callback, and has switches for the suggestions list and the search progress.
 */
package via.rider.address.view;

import android.animation.AnimatorListenerAdapter;
import android.text.TextWatcher;
import android.view.View;

import via.rider.activities.AbstractAddressSearchActivity;
import via.rider.adapters.SuggestionsAdapter;
import via.rider.model.SavedPlaceType;

public interface AddressFieldView {
    void onAddressSelected(SavedPlaceType placeType);

    void setAddressSuggestionsAdapter(SuggestionsAdapter adapter);

    void setKeyBackListener(AbstractAddressSearchActivity.DismissCallback callback);

    void setAddressText(SavedPlaceType placeType, String text);

    void animateAddressChange(SavedPlaceType placeType, AnimatorListenerAdapter animatorListener);

    void setTextChangeListener(TextWatcher textWatcher);

    void setSuggestionsListHidden(boolean hidden);

    void setSearchAddressProgressVisibility(int visibility);

    void sendSearchAccessibilityEvent(int eventType);

    void setAddressEnabled(boolean enabled, SavedPlaceType placeType);

    String formatAddress(SavedPlaceType placeType);

    String getAddressInput();

    View getAddressView();
}
