/*
 * Forwards the text of a tapped rating suggestion to the dialog's listener, at most once until the
 * dialog is reset.
 */
package via.rider.dialogs;

import android.view.View;
import android.widget.AdapterView;

import via.rider.frontend.model.general.Suggestion;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final RateSuggestionsDialog owner;

    SuggestionItemClickListener(RateSuggestionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Suggestion clickedSuggestion = owner.adapter.getItem(position);

        // This runs only while the list is in ENABLE_CLICK. The list is then disabled, marked
        // DISABLE_CLICK and the progress bar shown, so later taps are ignored until resetLoading.
        // With no listener, a tap does nothing.
        if (owner.listener != null && owner.suggestionsList.getTag().equals(RateSuggestionsDialog.ClickState.ENABLE_CLICK)) {
            owner.suggestionsList.setEnabled(false);
            owner.suggestionsList.setTag(RateSuggestionsDialog.ClickState.DISABLE_CLICK);
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.listener.onSuggestionSelected(clickedSuggestion.getText());
        }
    }
}
