/*
 * Click handler for one suggestion row. It keeps the suggestion and its adapter position, and on a
 * click it reports them to the adapter's listener. It does so only if a listener is set and clicks
 * are enabled at that moment.
 */
package via.rider.adapters;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.model.Suggestion;

class SuggestionClickListener2 extends SingleClickListener {
    final SuggestionAdapter outerAdapter;
    final Suggestion suggestion;
    final int position;

    SuggestionClickListener2(SuggestionAdapter adapter, Suggestion suggestion, int position) {
        outerAdapter = adapter;
        this.suggestion = suggestion;
        this.position = position;
    }

    @Override
    public void onSingleClick(View v) {
        if (outerAdapter.listener != null && outerAdapter.clickEnabled) {
            outerAdapter.listener.onSuggestionClick(suggestion, position);
        }
    }
}
