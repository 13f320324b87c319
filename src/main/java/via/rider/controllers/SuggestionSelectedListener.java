/*
 * Forwards a tapped suggestion from the adapter. For most suggestions it first posts a
 * CenterOnLocationEvent with false straight to the application bus. It then always posts a
 * SuggestionSelectedEvent carrying the suggestion and its position through the presenter.
 */
package via.rider.controllers;

import android.text.TextUtils;

import via.rider.ViaRiderApplication;
import via.rider.adapters.SuggestionAdapter;
import via.rider.eventbus.event.CenterOnLocationEvent;
import via.rider.eventbus.event.SuggestionSelectedEvent;
import via.rider.model.Suggestion;
import via.rider.model.SuggestionType;

class SuggestionSelectedListener implements SuggestionAdapter.OnSuggestionClickListener {

    final DropoffSuggestionsPresenter owner;
    SuggestionSelectedListener(DropoffSuggestionsPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public void onSuggestionClick(Suggestion suggestion, int position) {
        // posted for every suggestion except an unnamed favorite of type 1 or 2
        if (suggestion.getType() != SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT ||
                ((suggestion.getFavorite().getTagIndex() != 2 &&
                        suggestion.getFavorite().getTagIndex() != 1) ||
                        !TextUtils.isEmpty(suggestion.getFavorite().getName()))) {
            // Posted before the selection event below. getFavorite() is evaluated only for
            // favorite elements, because the first test in the condition short-circuits the rest.
            ViaRiderApplication.getInstance().getEventBus().post(new CenterOnLocationEvent(false));
        }
        owner.postEvent(new SuggestionSelectedEvent(suggestion, position));
    }
}
