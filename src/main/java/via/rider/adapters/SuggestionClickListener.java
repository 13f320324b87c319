/*
 * Click listener fixed to one suggestion and the position it was bound at. On click, if the
 * adapter's select listener is set, it logs that position and passes the suggestion to the
 * listener; otherwise it does nothing.
 */
package via.rider.adapters;

import android.view.View;

import via.rider.model.Suggestion;

class SuggestionClickListener implements View.OnClickListener {
    final SuggestionsAdapter adapter;
    final int position;
    final Suggestion suggestion;

    SuggestionClickListener(SuggestionsAdapter adapter, int position, Suggestion suggestion) {
        this.adapter = adapter;
        this.position = position;
        this.suggestion = suggestion;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectListener != null) {
            SuggestionsAdapter.logger.debug2("Address Suggestions: click on suggestion from the list. Position = " + position);
            adapter.selectListener.onSuggestionSelected(suggestion);
        }
    }
}
