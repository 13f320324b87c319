/*
 * Hands one chosen suggestion to the search activity, which it reaches through the callback's
 * owner field. It is posted so the handoff runs on the UI thread.
 */
package via.rider.activities;

import via.rider.model.Suggestion;

class AddressSuggestionRunnable implements Runnable {

    private final AddressSuggestionsCallback owner;
    private final Suggestion suggestion;

    AddressSuggestionRunnable(AddressSuggestionsCallback owner, Suggestion suggestion) {
        this.owner = owner;
        this.suggestion = suggestion;
    }

    @Override
    public void run() {
        owner.owner.onSuggestionSelected2(suggestion);
    }
}
